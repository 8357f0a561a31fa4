/*
 * Callback interface that receives a clicked item as a plain Object, so implementers must cast it.
 */
package com.midanix.bandung.icm.interfacecall;

public interface ItemClickCallBack
{
    void onItemClicked(Object item);
}

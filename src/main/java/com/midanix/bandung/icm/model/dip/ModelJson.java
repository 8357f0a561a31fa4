/*
 * Gson reads a single imgurl string from a JSON object into this class and ignores any other keys.
 */
package com.midanix.bandung.icm.model.dip;

import com.google.gson.annotations.SerializedName;

public class ModelJson {

	@SerializedName("imgurl")
	private String imgurl;

	public void setImgurl(String imgurl){
		this.imgurl = imgurl;
	}

	public String getImgurl(){
		return imgurl;
	}
}

// Stand-in for the PhotoView library's PhotoView (not served by any registry here):
// a plain ImageView usable in a layout; zoom gestures are left out.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

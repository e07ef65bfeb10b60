// Stand-in for UMImage of the Umeng share SDK (an outside service, not served): an image to share, from a drawable.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final int drawableRes;

    public UMImage(Context context, int drawableRes) {
        this.drawableRes = drawableRes;
    }

    @Override
    public String toString() {
        return "UMImage(drawable " + drawableRes + ")";
    }
}

/*
 * Builds a new anti-aliased Paint on each call, for drawing dashed lines in the grey3 color.
 */
package com.just.dpn.ui.util;

import android.content.Context;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.support.v4.content.ContextCompat;

import com.just.core.basic.util.DensityUtil;
import com.just.dpn.R;

public class DashedPaintFactory {
    public static Paint createDashedPaint(Context context) {
        Paint paint = new Paint();
        paint.setStrokeWidth(DensityUtil.dpToPx(12f));
        paint.setColor(ContextCompat.getColor(context, R.color.grey3));
        paint.setAntiAlias(true);

        // Dash and gap are both 25 pixels, not dp, and phase 0 starts the pattern on a dash; only
        // the 12dp stroke width is scaled for density.
        float dashedLineSize = 25f;
        PathEffect dashedLine = new DashPathEffect(new float[]{dashedLineSize, dashedLineSize}, 0);
        paint.setPathEffect(dashedLine);
        return paint;
    }

}

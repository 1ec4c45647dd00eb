/*
 * Holds a layout helper that scales a size given on a 1080x1920 design to the screen's pixels.
 */
package com.brivador.livedesivideochat.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

public class COM_BRIVADOR_Utils {

    /**
     * Gives the view LinearLayout params of a 1080x1920 design size, scaled to the screen the way
     * HelperResizer scales it.
     */
    public static void SetUILinear(Context context, View view, int width, int height) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Each axis scales on its own, and multiplying before the integer division keeps
        // precision: width 540 on a 720 px wide screen gives 720*540/1080 = 360. New params
        // replace any margins or weight the view had.
        view.setLayoutParams(new LinearLayout.LayoutParams(
                (metrics.widthPixels * width) / 1080, (metrics.heightPixels * height) / 1920));
    }
}

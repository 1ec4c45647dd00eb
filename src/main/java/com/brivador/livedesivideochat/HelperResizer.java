/*
 * Scales pixel sizes and margins designed for a 1080×1920 layout to the device size held in the
 * static width and height fields. Those fields must be set first, as SplashActivity.ReSize does;
 * otherwise every result is 0. Widths scale by width/1080 and heights by height/1920, with integer
 * truncation.
 */
package com.brivador.livedesivideochat;

import android.view.View;
import android.view.ViewGroup;

public class HelperResizer {

    public static int width;
    public static int height;

    public static void setSize(View view, int width, int height,
                               boolean isHeightValid) {
        // With isHeightValid false, the height also scales by the width ratio, which keeps the
        // shape: on a 720-wide screen, 400×712 becomes 266×474.
        view.getLayoutParams().width = w(width);

        if (isHeightValid) {
            view.getLayoutParams().height = h(height);
        } else
            view.getLayoutParams().height = w(height);
    }


    public static int w(int width) {
        return (HelperResizer.width * width) / 1080;
    }

    public static int h(int height) {
        return (HelperResizer.height * height) / 1920;
    }


    public static void setMargin(View v, int lm, int tm, int rm, int bm) {

        // The view's layout params must be MarginLayoutParams, or this cast throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v
                .getLayoutParams();
        params.setMargins(setWidth(lm), setHeight(tm), setWidth(rm),
                setHeight(bm));

    }

    public static int setHeight(int h) {
        return (height * h) / 1920;
    }

    public static int setWidth(int w) {
        return (width * w) / 1080;
    }

}

/*
 * Reads the adjust_columns boolean resource and the display width in pixels; the gallery tests see
 * a width of 320 px.
 */
package com.mivorio.dev672710.app701354;

import android.content.Context;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static boolean shouldAdjustColumns(Context context) {
        return context.getResources().getBoolean(R.bool.adjust_columns);
    }

    /** The display's width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

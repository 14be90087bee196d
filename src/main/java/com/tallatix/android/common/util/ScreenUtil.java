/*
 * Converts dp to pixels and reads the screen width, both from the system display metrics.
 */
package com.tallatix.android.common.util;

import android.content.res.Resources;

public class ScreenUtil {
    public static int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds positive values: 10 dp at density 2.75 gives 27.5
        // + 0.5, so 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5F);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}

package com.tallatix.android.common.util;

import android.content.res.Resources;

public class ao {
    public static int a(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5F);
    }

    public static int N() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}

/*
 * Logs ad messages at info and error level under one shared tag.
 */
package com.tallatix.android.component.d.b;

import android.util.Log;

public class TDAdvertLog {
    private static final String TAG = "TDAdvert";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}

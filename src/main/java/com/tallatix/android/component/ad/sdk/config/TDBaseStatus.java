/*
 * Shared status check in which only 1 counts as success, whatever a subclass defines.
 */
package com.tallatix.android.component.ad.sdk.config;

public class TDBaseStatus {
    public static boolean success(int status) {
        return status == 1;
    }
}

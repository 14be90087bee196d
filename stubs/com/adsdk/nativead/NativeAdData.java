/*
 * Stand-in for the type 2 ad SDK (native ads), with the members the ad views call: it loads
 * an ad for any non-empty position id and none otherwise.
 */
package com.adsdk.nativead;

public class NativeAdData {
    private final String title;

    private NativeAdData(String title) {
        this.title = title;
    }

    public static NativeAdData load(String mediaId, String posId) {
        return posId == null || posId.isEmpty() ? null : new NativeAdData("Native ad " + posId + " for " + mediaId);
    }

    public String getTitle() {
        return title;
    }
}

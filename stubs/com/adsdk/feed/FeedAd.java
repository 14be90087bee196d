/*
 * Stand-in for the type 1 ad SDK (feed ads), with the members the ad views call: it loads an
 * ad for any non-empty position id and none otherwise.
 */
package com.adsdk.feed;

public class FeedAd {
    private final String title;

    private FeedAd(String title) {
        this.title = title;
    }

    public static FeedAd load(String mediaId, String posId) {
        return posId == null || posId.isEmpty() ? null : new FeedAd("Feed ad " + posId + " for " + mediaId);
    }

    public String getTitle() {
        return title;
    }
}

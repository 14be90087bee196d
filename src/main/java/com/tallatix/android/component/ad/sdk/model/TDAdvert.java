/*
 * Parses one server answer into an advert id, a kind and SDK routing fields, plus a Creativity
 * built from the same JSON object. Missing keys become empty strings or 0.
 */
package com.tallatix.android.component.ad.sdk.model;

import org.json.JSONObject;

/**
 * The server's advert for a position: direct, SDK or none.
 */
public class TDAdvert {
    /**
     * Fixed at parse time. kind decides which of isDirectAd and isSdkAd is true, and neither is
     * true for any other value, including an empty one.
     */
    public final String id, kind;
    /**
     * These stay mutable so a view can overwrite the routing with its own defaults when kind is
     * not sdk.
     */
    public int sdkType;
    public String mediaId, sdkPosId;
    private final Creativity creativity;

    public TDAdvert(JSONObject json) {
        id = json.optString("id");
        kind = json.optString("kind");
        sdkType = json.optInt("sdkType");
        mediaId = json.optString("mediaId");
        sdkPosId = json.optString("sdkPosId");
        // Creativity reads style, title and img from the top-level JSON, not from a nested object.
        creativity = new Creativity(json);
    }

    public boolean isDirectAd() {
        return "direct".equals(kind);
    }

    public boolean isSdkAd() {
        return "sdk".equals(kind);
    }

    public Creativity getAd_creativity() {
        return creativity;
    }

    public static class Creativity {
        public final String style, title, img;

        Creativity(JSONObject json) {
            style = json.optString("style");
            title = json.optString("title");
            img = json.optString("img");
        }

        public boolean styleImg() {
            return "img".equals(style);
        }
    }
}

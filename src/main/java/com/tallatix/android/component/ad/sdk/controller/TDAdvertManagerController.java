/*
 * Singleton client for the ad server. Each public call builds a path or URL, and fetch downloads
 * it on one background thread and hands the bytes back on the main thread. request prefixes the
 * path with the advert_server string resource and parses the body as JSON, while getImage takes a
 * full URL and decodes a bitmap. Because the executor has a single thread, requests run one at a
 * time in the order they were made, so their callbacks are posted to the main looper in that order
 * too. getAdvertToken stores a token that later getAdvert calls append.
 */
package com.tallatix.android.component.ad.sdk.controller;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.dushiread.R;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.component.ad.sdk.model.TDAdvert;
import com.tallatix.android.component.ad.sdk.model.TDAdvertConfig;
import com.tallatix.android.component.d.b.TDAdvertLog;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * Talks to the ad server off the main thread; a failed request gives the callback null.
 */
public class TDAdvertManagerController {
    /**
     * It is created eagerly at class load, so every caller shares one executor and one token.
     */
    private static final TDAdvertManagerController instance = new TDAdvertManagerController();

    /**
     * One worker thread runs every download in turn, so a slow request delays the ones queued
     * behind it.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * It is bound to the main looper so that callbacks can touch views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Written on the main thread by the getAdvertToken callback; it is null until that answer
     * arrives.
     */
    private String token;

    public static TDAdvertManagerController getInstance() {
        return instance;
    }

    public String getToken() {
        return token;
    }

    public void getAdvertToken() {
        request("token", json -> {
            if (json != null) {
                // optString gives an empty string for a missing key, and getAdvert treats that the
                // same as having no token.
                token = json.optString("token");
            }
        });
    }

    public void getAdvert(String posId, int type, Consumer<TDAdvert> callback) {
        // With no token the parameter is left out entirely, e.g. pos=a&type=2 rather than
        // pos=a&type=2&token=.
        String token = TextUtils.isEmpty(this.token) ? "" : "&token=" + this.token;
        // A null JSON answer becomes a null advert, so callers must handle null.
        request("advert?pos=" + posId + "&type=" + type + token, json -> callback.accept(json == null ? null : new TDAdvert(json)));
    }

    public void getConfig(Consumer<TDAdvertConfig> callback) {
        request("config", json -> callback.accept(json == null ? null : new TDAdvertConfig(json)));
    }

    public void exposure(TDAdvert advert) {
        // The answer is parsed only far enough to log a bad reply, then ignored.
        request("exposure?id=" + advert.id, json -> {
        });
    }

    public void getImage(String url, Consumer<Bitmap> callback) {
        // A failed download passes null, and decodeByteArray also returns null for bytes it cannot
        // decode as an image.
        fetch(url, body -> callback.accept(body == null ? null : BitmapFactory.decodeByteArray(body, 0, body.length)));
    }

    private void request(String path, Consumer<JSONObject> callback) {
        // The path is appended directly to the advert_server resource, so that resource must
        // supply any separator before it.
        fetch(ApplicationData.instance.getString(R.string.advert_server) + path, body -> {
            JSONObject json = null;
            try {
                // A null body from a failed fetch also throws here, so both network and parse
                // failures reach the callback as null.
                json = new JSONObject(new String(body, StandardCharsets.UTF_8));
            } catch (Exception e) {
                TDAdvertLog.e("Bad answer for " + path);
            }
            // Reached in every case, so each request gets its callback exactly once.
            callback.accept(json);
        });
    }

    private void fetch(String url, Consumer<byte[]> callback) {
        executor.execute(() -> {
            byte[] body = null;
            try {
                // try-with-resources closes the stream even when reading fails.
                try (InputStream in = new URL(url).openConnection().getInputStream()) {
                    body = in.readAllBytes();
                }
            } catch (Exception e) {
                TDAdvertLog.e("Request failed: " + url + ", the msg: " + e.getMessage());
            }
            // body is copied into an effectively final local because the lambda below cannot
            // capture the reassigned variable.
            byte[] result = body;
            // Posting moves the result back to the main thread, where callers do their view work.
            handler.post(() -> callback.accept(result));
        });
    }
}

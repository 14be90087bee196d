/*
 * Holds the server's ad config. A missing key falls back to a 45-second interval or to ads
 * switched on.
 */
package com.tallatix.android.component.ad.sdk.model;

import org.json.JSONObject;

public class TDAdvertConfig {
    private final int interval;
    private final boolean advertSwitch;

    public TDAdvertConfig(JSONObject json) {
        interval = json.optInt("interval", 45);
        advertSwitch = json.optBoolean("switch", true);
    }

    // reload interval, seconds
    public int getInterval() {
        return interval;
    }

    public boolean getAdvertSwitch() {
        return advertSwitch;
    }
}

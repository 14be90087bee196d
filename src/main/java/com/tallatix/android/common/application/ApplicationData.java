/*
 * Publishes the Application object through the static instance and starts fetching the ad config.
 * The config arrives later on the main thread and is held for getAdvertConfig.
 */
package com.tallatix.android.common.application;

import android.app.Application;

import com.tallatix.android.component.ad.sdk.controller.TDAdvertManagerController;
import com.tallatix.android.component.ad.sdk.model.TDAdvertConfig;

public class ApplicationData extends Application {
    public static ApplicationData instance;
    private TDAdvertConfig config;

    @Override
    public void onCreate() {
        super.onCreate();
        // This is set before the config request because request() reads the ad server address
        // through this instance.
        instance = this;
        TDAdvertManagerController.getInstance().getConfig(config -> this.config = config);
    }

    // null until the server's config has arrived
    public TDAdvertConfig getAdvertConfig() {
        return config;
    }
}

// Stand-in for the maker's utility library (com.appbox.baseutils): holds this install's device id.
package com.appbox.baseutils;

import android.content.SharedPreferences;

import com.liquid.box.BaseApplication;

import java.util.UUID;

public class GlobalConfig {
    private static final GlobalConfig INSTANCE = new GlobalConfig();

    public static GlobalConfig getInstance() {
        return INSTANCE;
    }

    /** A random id made on first use and kept in preferences, so it lasts as long as the install. */
    public synchronized String getDeviceId() {
        SharedPreferences prefs = BaseApplication.getContext().getSharedPreferences("global_config", 0);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }
}

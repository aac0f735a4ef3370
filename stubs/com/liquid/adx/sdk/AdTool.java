// Stand-in for the ad SDK's entry point (com.liquid.adx.sdk): the members the app calls.
package com.liquid.adx.sdk;

import android.content.Context;

import com.liquid.box.BaseApplication;

public class AdTool {
    private static final AdTool INSTANCE = new AdTool();

    public static AdTool getAdTool() {
        return INSTANCE;
    }

    public Context getContext() {
        return BaseApplication.getContext();
    }
}

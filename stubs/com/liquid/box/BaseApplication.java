// Stand-in for the maker's host library (com.liquid.box): the Application that gives out the app context.
package com.liquid.box;

import android.app.Application;
import android.content.Context;

public class BaseApplication extends Application {
    private static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Context getContext() {
        return instance;
    }

    /** The plug-in runs in its own app here, so the host context is the app context. */
    public static Context getHostContext() {
        return instance;
    }
}

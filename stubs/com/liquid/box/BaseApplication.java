// Stand-in for the maker's host library (com.liquid.box): the Application that gives out the app context and
// knows the activity in front. Its video-cache proxy is a plain stand-in: a(url) gives the URL back unchanged.
package com.liquid.box;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public class BaseApplication extends Application {
    private static BaseApplication instance;
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityResumed(Activity activity) {
                currentActivity = new WeakReference<>(activity);
            }

            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** Plain stand-in for the video-cache proxy: the URL to play a media URL from. */
    public static class VideoCacheProxy {
        public String a(String url) {
            return url;
        }
    }

    private static final VideoCacheProxy PROXY = new VideoCacheProxy();

    public static VideoCacheProxy getProxy() {
        return PROXY;
    }

    /** The activity last resumed, or null once it is gone. */
    public static Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public static Context getContext() {
        return instance;
    }

    /** The plug-in runs in its own app here, so the host context is the app context. */
    public static Context getHostContext() {
        return instance;
    }
}

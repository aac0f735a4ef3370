package com.synevia.wzking;

import app.download.update.AppConfig;

import com.liquid.box.BaseApplication;

/** The app: asks the backend for its behaviour settings as it starts. */
public class MainApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.requestBehaviorsConfig(null);
    }
}

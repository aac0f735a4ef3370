/*
 * Shows the settings screen: the back button closes it, and each of four text rows opens a web
 * page in X5WebViewActivity. The URLs are static fields of AppConfig, read when a row is tapped
 * rather than when the screen is built, so a config that arrives after onCreate is still used.
 */
package com.synevia.wzking.home.me.setting;

import android.os.Bundle;

import app.download.update.AppConfig;

import com.liquid.box.base.AppBoxBaseActivity;
import com.liquid.box.x5Webview.X5WebViewActivity;
import com.synevia.wzking.R;

/** Settings: each entry opens its page, at the URL the config gave. */
public class PersonalSettingsActivity extends AppBoxBaseActivity {

    @Override
    public String getPageId() {
        // The review variant overrides this with its own id, so the two screens report different
        // page ids.
        return "p_personal_settings";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_settings);
        findViewById(R.id.btn_personal_settings_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_user_agreement).setOnClickListener(
                v -> X5WebViewActivity.startWebViewActivity(this, AppConfig.userAgreementUrl));
        findViewById(R.id.tv_user_privacy).setOnClickListener(
                v -> X5WebViewActivity.startWebViewActivity(this, AppConfig.userPrivacyUrl));
        findViewById(R.id.tv_help_center).setOnClickListener(
                v -> X5WebViewActivity.startWebViewActivity(this, AppConfig.helpCenterUrl));
        findViewById(R.id.tv_user_cancel).setOnClickListener(
                v -> X5WebViewActivity.startWebViewActivity(this, AppConfig.userCancelUrl));
    }
}

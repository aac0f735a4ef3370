package com.synevia.wzking.home.me.setting;

/** The settings page of the review build (AppConfig.reviewingUi 1). */
public class PersonalSettingsReviewActivity extends PersonalSettingsActivity {

    @Override
    public String getPageId() {
        return "p_personal_settings_review";
    }
}

// Stand-in for the maker's host library (com.liquid.box): the app's base activity. It sets up the status bar
// through initImmersionBar() and reports entering and leaving the page under getPageId().
package com.liquid.box.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.download.update.BoxTrackerReporter;

import java.util.HashMap;

public abstract class AppBoxBaseActivity extends AppCompatActivity {
    /** True from onCreate until onDestroy. */
    protected boolean isActive;

    public abstract String getPageId();

    public void initImmersionBar() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isActive = true;
        initImmersionBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getPageId() != null) {
            BoxTrackerReporter.reportEntryPage(getPageId(), new HashMap<>());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getPageId() != null) {
            BoxTrackerReporter.reportLeavePage(getPageId(), new HashMap<>());
        }
    }

    @Override
    public void onDestroy() {
        isActive = false;
        super.onDestroy();
    }
}

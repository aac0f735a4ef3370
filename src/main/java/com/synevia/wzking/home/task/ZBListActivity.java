/*
 * Hosts ZBListFragment in R.id.layout_content below a back button that closes the screen, and sets
 * its own status bar color.
 */
package com.synevia.wzking.home.task;

import android.os.Bundle;
import android.view.View;


import com.gyf.immersionbar.ImmersionBar;
import com.liquid.box.base.AppBoxBaseActivity;
import com.synevia.wzking.R;

public class ZBListActivity extends AppBoxBaseActivity {

    @Override
    public String getPageId() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zb_list);
        findViewById(R.id.btn_personal_settings_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // When the activity is recreated, the fragment manager restores the existing fragment, so
        // the fragment is added only on a fresh start to avoid stacking a second copy.
        if (savedInstanceState == null) {
            ZBListFragment fragment = new ZBListFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.layout_content, fragment).commit();
        }
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this).statusBarColor(R.color.color_FC6D24).statusBarDarkFont(true).fitsSystemWindows(true).init();
    }
}

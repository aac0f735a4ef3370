// Stand-in for the maker's host library (com.liquid.box): the app's base fragment. It keeps the hidden state,
// sets up the status bar through initStatusBar() and reports entering and leaving the page under getPageName().
package com.liquid.box.fragment;

import androidx.fragment.app.Fragment;

import app.download.update.BoxTrackerReporter;

import java.util.HashMap;

public abstract class BaseFragment extends Fragment {
    /** True while the fragment is hidden (FragmentTransaction.hide). */
    protected boolean hidden;

    public abstract String getPageName();

    public void initStatusBar() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (!hidden) {
            initStatusBar();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        BoxTrackerReporter.reportEntryPage(getPageName(), new HashMap<>());
    }

    @Override
    public void onPause() {
        super.onPause();
        BoxTrackerReporter.reportLeavePage(getPageName(), new HashMap<>());
    }
}

// Stand-in for the maker's analytics SDK (com.liquid.stat.boxtracker): records each event and logs it.
package com.liquid.stat.boxtracker.core;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BoxTracker {
    /** Every event tracked in this process, in order: the event name and its params. */
    public static final List<Map.Entry<String, Map<String, String>>> EVENTS = new ArrayList<>();

    public static void trackEvent(String event, Map<String, String> params) {
        record(event, params);
    }

    public static void trackEntryPage(String page, Map<String, String> params) {
        record("b_entry_page:" + page, params);
    }

    public static void trackLeavePage(Map<String, String> params) {
        record("b_leave_page", params);
    }

    private static synchronized void record(String event, Map<String, String> params) {
        Map<String, String> copy = params == null ? new HashMap<>() : new HashMap<>(params);
        EVENTS.add(new java.util.AbstractMap.SimpleEntry<>(event, copy));
        Log.i("BoxTracker", event + " " + copy);
    }
}

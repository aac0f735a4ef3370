// Stand-in for the TalkingData analytics SDK (com.tendcloud.tenddata): records each event and logs it.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TCAgent {
    /** Every event id sent in this process, in order. */
    public static final List<String> EVENTS = new ArrayList<>();

    public static synchronized void onEvent(Context context, String eventId, String label, Map<String, Object> params) {
        EVENTS.add(eventId);
        Log.i("TCAgent", eventId + " " + label + " " + params);
    }
}

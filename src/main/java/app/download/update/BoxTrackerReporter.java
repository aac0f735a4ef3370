/*
 * Sends tracking events to BoxTracker and TCAgent. While the stored is_first_enter flag is true,
 * it instead buffers plain events in preferences and drops page enter and leave events.
 * reportCachedEvents clears the flag and replays the buffer through reportEvent, which then takes
 * the direct path. Common user and device parameters are added only at send time, so cached events
 * carry the values current when they are replayed.
 */
package app.download.update;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.appbox.baseutils.GlobalConfig;
import com.liquid.box.BaseApplication;
import com.liquid.stat.boxtracker.core.BoxTracker;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BoxTrackerReporter {


    public static void reportEvent(String eventName, Map<String, String> actParams) {

        // The flag defaults to true, so every event is cached until reportCachedEvents has run
        // once.
        boolean isFirstEnter = PrefsHelper.getBoolean("file_user_data", "is_first_enter", true);
        if (isFirstEnter) {
            Map<String, String> cachedParams = actParams;
            ThreadHelper.newThread("tracker_cache", new Runnable() {
                @Override
                public void run() {
                    // One thread per event: the read-modify-write of the cache must not interleave.
                    synchronized (BoxTrackerReporter.class) {
                    // The cache is a JSON array of strings. Each string is an object with
                    // event_name and params, where params is the event's map encoded as a JSON
                    // string of its own, so replay decodes it twice.
                    String jsonCache = PrefsHelper.getString("file_user_data", "key_tracker_cache", "");
                    List<String> cacheList = new ArrayList<>();
                    if (!TextUtils.isEmpty(jsonCache)) {
                        JSONArray cacheArray = JSONArray.parseArray(jsonCache);
                        for (int i = 0; i < cacheArray.size(); i++) {
                            cacheList.add(cacheArray.get(i).toString());
                        }

                    }
                    Map<String, String> eventCacheMap = new HashMap<>();
                    eventCacheMap.put("event_name", eventName);
                    eventCacheMap.put("params", JSON.toJSONString(cachedParams));

                    cacheList.add(JSON.toJSONString(eventCacheMap));
                    String jstr = JSON.toJSONString(cacheList);
                    Logger.log("saveString", jstr);
                    PrefsHelper.putString("file_user_data", "key_tracker_cache", jstr);
                    }
                }
            }).start();
        } else {
            try {
                if (actParams == null) {
                    actParams = new HashMap<>();
                }
                // addCommonParams writes into actParams itself, so the caller's map gains
                // device_id, is_travel, user_id and gender.
                addCommonParams(actParams);
                BoxTracker.trackEvent(eventName, actParams);

                // TCAgent gets the same map converted to a fastjson JSONObject, with an empty
                // label.
                JSONObject tcParams = JSON.parseObject(JSON.toJSONString(actParams));
                TCAgent.onEvent(BaseApplication.getHostContext(), eventName, "", tcParams);

                Logger.log("ReportBoxTracker", "eventName=" + eventName);
            } catch (Exception e) {
            }
        }
    }

    /** Ends the first enter: the events cached until now go out as reportEvent sends them, and the cache empties. */
    public static void reportCachedEvents() {
        // The flag is cleared before the cache is read, so the reportEvent calls in the loop below
        // send directly instead of caching the events again.
        PrefsHelper.putBoolean("file_user_data", "is_first_enter", false);
        String jsonCache;
        synchronized (BoxTrackerReporter.class) {
            jsonCache = PrefsHelper.getString("file_user_data", "key_tracker_cache", "");
            PrefsHelper.putString("file_user_data", "key_tracker_cache", "");
        }
        if (!TextUtils.isEmpty(jsonCache)) {
            JSONArray cacheArray = JSONArray.parseArray(jsonCache);
            for (int i = 0; i < cacheArray.size(); i++) {
                JSONObject event = JSON.parseObject(cacheArray.getString(i));
                Map<String, String> params = JSON.parseObject(event.getString("params"), HashMap.class);
                reportEvent(event.getString("event_name"), params);
            }
        }
    }

    /**
     * Unlike reportEvent, page entries made during the first enter are discarded rather than
     * cached.
     */
    public static void reportEntryPage(String pageName, Map<String, String> params) {
        boolean isFirstEnter = PrefsHelper.getBoolean("file_user_data", "is_first_enter", true);
        if (isFirstEnter) {
            return;
        }

        params = addCommonParams(params);
        BoxTracker.trackEntryPage(pageName, params);
        Logger.log("ReportBoxTracker", "eventName=b_entry_page act_page=" + pageName);
    }

    public static void reportLeavePage(String pageName, Map<String, String> params) {
        boolean isFirstEnter = PrefsHelper.getBoolean("file_user_data", "is_first_enter", true);
        if (isFirstEnter) {
            return;
        }

        params = addCommonParams(params);
        // Only params reach trackLeavePage; pageName is used just for the log line.
        BoxTracker.trackLeavePage(params);
        Logger.log("ReportBoxTracker", "eventName=b_leave_page act_page=" + pageName);
    }

    /**
     * Creates a map when params is null; otherwise it adds to and returns the same map. is_travel
     * is the guest state turned into text by string concatenation.
     */
    private static Map<String, String> addCommonParams(Map<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("device_id", GlobalConfig.getInstance().getDeviceId());
        params.put("is_travel", AccountManager.getInstance().isGuest() + "");
        params.put("user_id", AccountManager.getInstance().getUserId());
        params.put("gender", AccountManager.getInstance().getGender());
        return params;
    }

}

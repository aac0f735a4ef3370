/*
 * Checks BoxTrackerReporter in two modes set by the is_first_enter flag in the file_user_data
 * preferences. Until that flag is cleared, events are written as JSON into the key_tracker_cache
 * preference instead of going to BoxTracker. Once it is cleared, they go to BoxTracker and TCAgent
 * with common params added. BoxTracker.EVENTS and TCAgent.EVENTS record what was sent, read from
 * their ends.
 */
package app.download.update;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.liquid.stat.boxtracker.core.BoxTracker;
import com.tendcloud.tenddata.TCAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    private static JSONArray cache() {
        // Parses the cached events, with "[]" when nothing is stored yet.
        return JSONArray.parseArray(PrefsHelper.getString("file_user_data", "key_tracker_cache", "[]"));
    }

    private static Map.Entry<String, Map<String, String>> lastEvent() {
        return BoxTracker.EVENTS.get(BoxTracker.EVENTS.size() - 1);
    }

    @Test
    public void onFirstEnterEventsAreCachedAndAccumulate() throws Exception {
        // Taken first, to show later that no event reached BoxTracker.
        int tracked = BoxTracker.EVENTS.size();

        BoxTrackerReporter.reportEvent("u_first", Collections.singletonMap("k", "v"));
        BoxTrackerReporter.reportEvent("u_second", null);
        BoxTrackerReporter.reportEntryPage("p_home", new HashMap<>());
        // Three calls are made but the cache is expected to hold two: the entry-page call is not
        // cached. Events are written from separate threads, so the test waits.
        TestBackend.await(() -> cache().size() == 2);

        // One thread per event, so the order may vary.
        Map<String, String> paramsByEvent = new HashMap<>();
        for (Object entry : cache()) {
            JSONObject event = JSONObject.parseObject(entry.toString());
            paramsByEvent.put(event.getString("event_name"), event.getString("params"));
        }
        assertEquals("{\"k\":\"v\"}", paramsByEvent.get("u_first"));
        // A null params map is stored as the text "null".
        assertEquals("null", paramsByEvent.get("u_second"));
        assertEquals(tracked, BoxTracker.EVENTS.size());
    }

    @Test
    public void afterFirstEnterEventsCarryTheCommonParams() {
        // Clearing the flag switches the reporter from caching to sending.
        PrefsHelper.putBoolean("file_user_data", "is_first_enter", false);
        Map<String, String> params = new HashMap<>();
        params.put("act_module", "m_top");

        BoxTrackerReporter.reportEvent("u_click", params);

        Map<String, String> sent = lastEvent().getValue();
        assertEquals("u_click", lastEvent().getKey());
        assertEquals("m_top", sent.get("act_module"));
        // Common params expected on every sent event: is_travel "true", an empty user_id and some
        // device_id.
        assertEquals("true", sent.get("is_travel"));
        assertEquals("", sent.get("user_id"));
        assertNotNull(sent.get("device_id"));
        assertEquals("u_click", TCAgent.EVENTS.get(TCAgent.EVENTS.size() - 1));

        BoxTrackerReporter.reportEntryPage("p_home", new HashMap<>());
        // Entry-page events are keyed with the page name after a colon and reuse the same
        // device_id; leave-page events carry only the bare key, plus gender.
        assertEquals("b_entry_page:p_home", lastEvent().getKey());
        assertEquals(sent.get("device_id"), lastEvent().getValue().get("device_id"));
        BoxTrackerReporter.reportLeavePage("p_home", new HashMap<>());
        assertEquals("b_leave_page", lastEvent().getKey());
        assertNotNull(lastEvent().getValue().get("gender"));
    }

    @Test
    public void activityParamsLeaveOutNullArguments() {
        // Null arguments are left out of the map rather than stored as null values, so only three
        // keys remain.
        Map<String, String> params = TrackParamsBuilder.buildActivityParams("m_list", null, "m_detail", null, "3");

        Map<String, String> expected = new HashMap<>();
        expected.put("act_module", "m_list");
        expected.put("to_module", "m_detail");
        expected.put("act_itemindex", "3");
        assertEquals(expected, params);
    }
}

/*
 * Robolectric tests for AppConfig's network requests, run against a local TestBackend. Each test
 * starts a request, waits with TestBackend.await until its effect is visible, then checks static
 * AppConfig fields, preferences under file_user_data and events recorded by BoxTracker.
 * AppConfig's fields are static and shared between tests, so the tests that depend on a starting
 * value set it before the request.
 */
package app.download.update;

import com.liquid.stat.boxtracker.core.BoxTracker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {
    /**
     * Assigned inside each of the four tests and stopped in tearDown after it.
     */
    private TestBackend backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void requestConfigFillsTheSettingsAndActivates() throws Exception {
        // Started without a reply map, unlike the second test, which supplies one for /config.
        backend = TestBackend.start(null);
        // Sets is_first_enter to false before the request, the condition under which this test
        // expects activation.
        PrefsHelper.putBoolean("file_user_data", "is_first_enter", false);
        // Cleared so that the wait below sees exactly the two awards from this reply, not
        // leftovers from another test.
        AppConfig.noviceAwardList.clear();

        AppConfig.requestConfig();
        // Waits on the award list size as the sign the reply was applied; the assertions below
        // assume the other fields were set by then.
        TestBackend.await(() -> AppConfig.noviceAwardList.size() == 2);

        assertEquals(3, AppConfig.firstTask);
        assertEquals(1, AppConfig.dlTaskFlag);
        assertEquals("http://static.app.example/h5/agreement.html", AppConfig.userAgreementUrl);
        assertEquals("http://static.app.example/h5/help_center.html", AppConfig.helpCenterUrl);
        assertEquals(0, AppConfig.friendsLotteryForbid);
        assertEquals("c", AppConfig.continuousFlag);
        assertEquals(1, AppConfig.doorFlag);
        assertEquals(2, AppConfig.answerConf.length());
        assertTrue(PrefsHelper.getBoolean("file_user_data", "is_activated", false));
        assertTrue(BoxTracker.EVENTS.stream().anyMatch(e -> e.getKey().equals("u_activate")));
    }

    @Test
    public void aReplyWithAnotherCodeChangesNothing() throws Exception {
        backend = TestBackend.start("{\"/config\": {\"code\": 0, \"data\": {\"first_task\": 9,"
                + " \"config_data\": {\"door_flag\": 7, \"novice_award_list\": [{\"name\": \"x\"}]}}}}");
        // Known starting values. The reply carries first_task 9 and door_flag 7, so any change
        // would show it had been applied.
        AppConfig.firstTask = 5;
        AppConfig.doorFlag = 0;
        AppConfig.noviceAwardList.clear();

        AppConfig.requestConfig();
        // Nothing changes here to wait for, so the test waits for the request to reach /config,
        // then sleeps and drains the main looper so any reply handling has had its chance to run.
        TestBackend.await(() -> backend.paths.contains("/config"));
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();

        // A reply with code 0 leaves the fields at 5, 0 and an empty list.
        assertEquals(5, AppConfig.firstTask);
        assertEquals(0, AppConfig.doorFlag);
        assertTrue(AppConfig.noviceAwardList.isEmpty());
    }

    @Test
    public void behaviorsConfigFillsTheFlagsAndCallsBack() throws Exception {
        backend = TestBackend.start(null);
        AtomicReference<String> url = new AtomicReference<>();

        // url::set is the callback, and its first non-null value marks the end of the request.
        AppConfig.requestBehaviorsConfig(url::set);
        TestBackend.await(() -> url.get() != null);

        assertEquals("http://video.example/share_video/index.html", url.get());
        assertEquals(0, AppConfig.recoSwitch);
        assertTrue(AppConfig.luckyPhone);
        assertEquals(30, AppConfig.needAmount);
        assertEquals("1", AppConfig.toastMsgFlag);
    }

    @Test
    public void passRupActivatesAndAgreementReachesTheServer() throws Exception {
        backend = TestBackend.start(null);
        // Cleared first, so the wait on is_activated can only pass through requestPassRup.
        PrefsHelper.putBoolean("file_user_data", "is_activated", false);
        assertFalse(PrefsHelper.getBoolean("file_user_data", "is_activated", false));

        AppConfig.requestPassRup();
        // Both requests start before either wait. The first is checked through its preference, the
        // second only by its path reaching the backend.
        AppConfig.requestAgreement();
        TestBackend.await(() -> PrefsHelper.getBoolean("file_user_data", "is_activated", false));
        TestBackend.await(() -> backend.paths.contains("/agreement_force"));
    }
}

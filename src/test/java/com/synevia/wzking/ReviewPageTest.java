/*
 * Drives MainActivity under Robolectric against a local TestBackend built from the stubs data file
 * and checks the answer page in review mode: which reward parts stay hidden, how sign-in and the
 * verdict dialogs reload the question, how offline start and retry behave, and what each EventBus
 * event triggers. setUp resets the session, sets the reviewing property and starts the backend,
 * writing its address into api.base before any activity is built; tearDown reverses this. Tests
 * follow the app's background work by counting requests per path on the backend and polling with
 * TestBackend.await. Clicks go through helpers that first move the shadow clock forward.
 * questionReply lets a test swap the get_question reply partway through.
 */
package com.synevia.wzking;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.download.update.AccountManager;
import app.download.update.AppConfig;
import app.download.update.AudioPlayer;
import app.download.update.DialogHelper;
import app.download.update.Screens;
import app.download.update.TestBackend;

import com.appbox.backend.BackendServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.liquid.box.message.AnswerRefreshMessageEvent;
import com.liquid.box.message.BoxGuideMessage;
import com.liquid.box.message.FragmentRefreshMessageEvent;
import com.liquid.box.message.PersonRefreshMessageEvent;
import com.synevia.wzking.home.answer.AnswerReviewFragment;
import com.synevia.wzking.home.answer.ExchangeActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static app.download.update.Screens.dialog;
import static app.download.update.Screens.message;
import static app.download.update.Screens.press;
import static app.download.update.Screens.row;
import static app.download.update.Screens.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReviewPageTest {
    /**
     * Each test gets its own server; its per-path request counts are how tests detect that a
     * reload really went out.
     */
    private TestBackend backend;
    /**
     * Set by open() or directly by a test; tearDown only drives it through pause, stop and destroy
     * when activity was also set.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /** When set, /game/get_question answers this instead. */
    private volatile String questionReply;

    /**
     * Order matters: the media provider, reviewing flag and api.base must all be in place before
     * open() builds the activity, which reads them at launch.
     */
    @Before
    public void setUp() throws Exception {
        // Every media source reports a 100-second duration, so AudioPlayer's MediaPlayer can
        // prepare and play under Robolectric, as the audio test relies on.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100_000, 0));
        Screens.newSession();
        AppConfig.endText = "";
        System.setProperty(BackendServer.REVIEWING, "1");
        // An anonymous subclass overrides reply so a test can replace only the get_question body,
        // while every other path keeps the stub reply.
        backend = new TestBackend(Paths.get("stubs/backend-data.json")) {
            @Override
            protected JsonElement reply(String path, Map<String, String> form) {
                JsonElement reply = super.reply(path, form);
                // The override applies only while questionReply is non-null and the path matches
                // exactly; otherwise the normal stub reply from super.reply is returned.
                return questionReply != null && path.equals("/game/get_question")
                        ? JsonParser.parseString(questionReply) : reply;
            }
        };
        // start() returns the base address, which goes into api.base so the app's requests reach
        // this backend.
        System.setProperty("api.base", backend.start());
    }

    @After
    public void tearDown() {
        // activity is null in a test that never built the page, and then there is nothing to tear
        // down.
        if (activity != null) {
            controller.pause().stop().destroy();
        }
        backend.stop();
        // The property and the static AppConfig.reviewing are both cleared, so the next test does
        // not start in review mode.
        System.clearProperty(BackendServer.REVIEWING);
        AppConfig.reviewing = 0;
    }

    /**
     * setup() runs create, start and resume. The wait ends only once the title view exists and
     * holds text, meaning the first get_question reply has been bound.
     */
    private void open() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        TestBackend.await(() -> activity.findViewById(R.id.tv_question_title) != null
                && text(R.id.tv_question_title).length() > 0);
    }

    /**
     * Throws if the id is missing or is not a TextView, which fails the test at that point.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * The shadow clock moves a second ahead of each tap, so successive answers are a second apart
     * in SystemClock time; row finds the list row at that position under the decor view.
     */
    private void answer(int position) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        row(activity.getWindow().getDecorView(), R.id.recycler_question, position).performClick();
    }

    /**
     * In review mode the page hides the task entry and reward areas and shows three options; once
     * the flag is cleared, a refresh brings back the reward parts, and lay_all opens
     * ExchangeActivity.
     */
    @Test
    public void launchShowsTheReviewPageWithoutTheRewardParts() throws Exception {
        open();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.layout_main_content)
                instanceof AnswerReviewFragment);
        assertEquals(View.GONE, visibility(R.id.tv_task_entry));
        assertEquals("3", text(R.id.tv_music_level));
        assertEquals("12", text(R.id.tv_total_music));
        assertEquals("这首歌叫什么？", text(R.id.tv_question_title));
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.recycler_question)).getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, visibility(R.id.lay_bottom));
        assertEquals(View.GONE, visibility(R.id.recycler_fragment));
        assertEquals(View.GONE, visibility(R.id.lay_all));

        // Clearing the static flag between the two halves makes the next reload come back with the
        // normal layout.
        AppConfig.reviewing = 0;
        // The count is taken before posting, so the await below waits for a new request rather
        // than one already made.
        int questions = backend.requests("/game/get_question");
        EventBus.getDefault().post(new AnswerRefreshMessageEvent(1));
        TestBackend.await(() -> backend.requests("/game/get_question") > questions && visibility(R.id.lay_all) == View.VISIBLE);
        assertEquals(View.VISIBLE, visibility(R.id.recycler_fragment));
        // The user is signed in before the tap whose expected result is starting ExchangeActivity.
        AccountManager.getInstance().login("u1", "");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        activity.findViewById(R.id.lay_all).performClick();
        assertEquals(ExchangeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The first answer while signed out raises the 登录 dialog; confirming it reloads the question.
     * A right answer then leads to the next question, and a wrong one ends the round with the end
     * text and no title.
     */
    @Test
    public void answeringSignsInThenTheVerdictReloads() throws Exception {
        open();

        answer(1);
        assertEquals("登录", title(dialog()));
        press(Dialog.BUTTON_POSITIVE);
        // A count of 2 means one request from open() and one from the reload after sign-in.
        TestBackend.await(() -> backend.requests("/game/get_question") == 2);

        answer(1);
        TestBackend.await(() -> "答对了".equals(title(dialog())));
        press(Dialog.BUTTON_POSITIVE);
        TestBackend.await(() -> "听前奏，猜歌名".equals(text(R.id.tv_question_title)));

        answer(2);
        TestBackend.await(() -> "答错了".equals(title(dialog())));
        press(Dialog.BUTTON_POSITIVE);
        TestBackend.await(() -> visibility(R.id.tv_end_text) == View.VISIBLE);
        assertEquals("All questions answered, come back tomorrow", text(R.id.tv_end_text));
        assertEquals(View.GONE, visibility(R.id.tv_question_title));
    }

    /**
     * With the backend stopped, the submit fails and the error dialog shows its message. After a
     * restart, a reply with code 0 makes the refresh show the reply's message as a toast.
     */
    @Test
    public void aFailedSubmitShowsTheErrorDialogAndAnotherCodeItsMessage() throws Exception {
        open();
        AccountManager.getInstance().login("u1", "");
        // The reload after sign-in must finish before the backend stops, or the stop would hit
        // that request instead of the answer.
        TestBackend.await(() -> backend.requests("/game/get_question") == 2);
        backend.stop();
        answer(0);
        TestBackend.await(() -> "网络异常".equals(message(dialog())));

        // api.base is set again from the restarted backend's address.
        System.setProperty("api.base", backend.start());
        questionReply = "{\"code\": 0, \"message\": \"题库维护中\"}";
        EventBus.getDefault().post(new AnswerRefreshMessageEvent(1));
        TestBackend.await(() -> "题库维护中".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * With no active network, the page shows layout_net_empty. The saved NetworkInfo is put back
     * before the reloads, so each later request can reach the backend.
     */
    @Test
    public void withoutNetworkTheRetryViewShows() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        TestBackend.await(() -> activity.findViewById(R.id.layout_net_empty) != null);
        assertEquals(View.VISIBLE, visibility(R.id.layout_net_empty));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // With no question yet, the refresh that follows a sign-in loads one.
        EventBus.getDefault().post(new PersonRefreshMessageEvent(7));
        // A count of exactly 1 shows that no get_question went out while the page was offline.
        TestBackend.await(() -> backend.requests("/game/get_question") == 1);
        activity.findViewById(R.id.layout_net_empty).performClick();
        TestBackend.await(() -> backend.requests("/game/get_question") == 2
                && "这首歌叫什么？".equals(text(R.id.tv_question_title)));
    }

    /**
     * A question that loads while the activity is paused must not start playback; the audio starts
     * once the page resumes.
     */
    @Test
    public void aQuestionArrivingWhileThePageIsAwayWaitsForItsReturn() throws Exception {
        open();
        // 600 ms of main-looper time lets the first question's audio start before it is checked.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue(AudioPlayer.getInstance().mediaPlayer.isPlaying());

        controller.pause();
        EventBus.getDefault().post(new AnswerRefreshMessageEvent(1));
        TestBackend.await(() -> backend.requests("/game/get_question") == 2);
        // The await only sees the request counted. The real-time sleep gives the reply time to
        // arrive before the main looper runs its posted work.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(AudioPlayer.getInstance().mediaPlayer.isPlaying());
        controller.resume();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(AudioPlayer.getInstance().mediaPlayer.isPlaying());
    }

    /**
     * After the signed-in reload, the fragment's view is rebuilt, which triggers a third
     * get_question; answering from the new view must still reach the verdict and the next
     * question.
     */
    @Test
    public void aPageWhoseViewIsRebuiltStillAnswersAndReloads() throws Exception {
        open();
        AccountManager.getInstance().login("u1", "");
        TestBackend.await(() -> backend.requests("/game/get_question") == 2);

        Screens.rebuildView(activity, R.id.layout_main_content);
        TestBackend.await(() -> backend.requests("/game/get_question") == 3);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();

        answer(1);
        TestBackend.await(() -> "答对了".equals(title(dialog())));
        press(Dialog.BUTTON_POSITIVE);
        TestBackend.await(() -> "听前奏，猜歌名".equals(text(R.id.tv_question_title)));
    }

    /**
     * Checks each event code against the request it should cause: fragment_list for
     * FragmentRefresh 1 and 2, get_question for BoxGuide 1, for BoxGuide 2 after a pause and
     * resume, and for PersonRefresh 7. Codes 9 and 8 drive the lucky-day dialog.
     */
    @Test
    public void eachEventDoesWhatItsHandlerSays() throws Exception {
        open();

        for (int code : new int[]{1, 2}) {
            // Each round first lets earlier replies land, so the baseline count is not disturbed
            // by a late request.
            Thread.sleep(300);
            ShadowLooper.idleMainLooper();
            int fragments = backend.requests("/fragment/fragment_list");
            EventBus.getDefault().post(new FragmentRefreshMessageEvent(code));
            TestBackend.await(() -> backend.requests("/fragment/fragment_list") == fragments + 1);
        }
        int questions = backend.requests("/game/get_question");
        EventBus.getDefault().post(new BoxGuideMessage(1));
        TestBackend.await(() -> backend.requests("/game/get_question") == questions + 1);
        EventBus.getDefault().post(new BoxGuideMessage(2));
        controller.pause().resume();
        // This wait follows the pause and resume after BoxGuideMessage(2), which bring the count
        // to questions + 2.
        TestBackend.await(() -> backend.requests("/game/get_question") == questions + 2);
        EventBus.getDefault().post(new PersonRefreshMessageEvent(7));
        TestBackend.await(() -> backend.requests("/game/get_question") == questions + 3);

        EventBus.getDefault().post(new PersonRefreshMessageEvent(9));
        // luckyDayDialog is a static on DialogHelper, so the test reads it directly.
        TestBackend.await(() -> DialogHelper.luckyDayDialog != null && DialogHelper.luckyDayDialog.isShowing());
        EventBus.getDefault().post(new PersonRefreshMessageEvent(8));
        // Code 8, posted while the dialog shows, brings lucky_day_info to 2 requests.
        TestBackend.await(() -> backend.requests("/reward/lucky_day_info") == 2);
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        DialogHelper.luckyDayDialog.dismiss();
        EventBus.getDefault().post(new PersonRefreshMessageEvent(8));
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        // Once the dialog is dismissed, another code 8 adds no request, so the count stays at 2.
        assertEquals(2, backend.requests("/reward/lucky_day_info"));
    }
}

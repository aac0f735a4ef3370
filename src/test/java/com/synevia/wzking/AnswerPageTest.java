/*
 * Drives the app's main page end to end under Robolectric: MainActivity with its AnswerFragment,
 * backed by a local TestBackend serving the shipped data file or an edited copy of it. Each test
 * opens the page, then taps views, presses dialog buttons or posts EventBus messages. It waits
 * through TestBackend.await for dialogs, texts or backend request counts. setUp resets the static
 * state that outlives each test's app, and tearDown takes down any activity before stopping the
 * backend. Taps first move the shadow clock a second forward, so the click debounce does not drop
 * them.
 */
package com.synevia.wzking;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.download.update.AccountManager;
import app.download.update.AppConfig;
import app.download.update.AudioPlayer;
import app.download.update.DialogHelper;
import app.download.update.PrefsHelper;
import app.download.update.Screens;
import app.download.update.TestBackend;

import com.liquid.box.message.AnswerRefreshMessageEvent;
import com.liquid.stat.boxtracker.core.BoxTracker;
import com.liquid.box.message.BarrageMessageEvent;
import com.liquid.box.message.BoxGuideMessage;
import com.liquid.box.message.FragmentRefreshMessageEvent;
import com.liquid.box.message.PersonRefreshMessageEvent;
import com.liquid.box.x5Webview.X5WebViewActivity;
import com.synevia.wzking.customview.NewHeaderView;
import com.synevia.wzking.home.answer.AnswerFragment;
import com.synevia.wzking.home.answer.BlindBoxActivity;
import com.synevia.wzking.home.answer.ExchangeActivity;
import com.synevia.wzking.home.answer.RareBoxActivity;
import com.synevia.wzking.home.answer.entity.QuestionEntity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static app.download.update.Screens.dialog;
import static app.download.update.Screens.message;
import static app.download.update.Screens.press;
import static app.download.update.Screens.row;
import static app.download.update.Screens.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnswerPageTest {
    private TestBackend backend;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Every media source reports 100 seconds long with no prepare delay, so a song can play as
        // soon as the looper runs.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100_000, 0));
        Screens.newSession();
        // These AppConfig fields are static and outlive a test, so they are set back here before
        // each test.
        AppConfig.endText = "";
        AppConfig.reviewing = 0;
        AppConfig.dayInFlag = 1;
        AppConfig.noviceAwardList.clear();
        // null starts the backend on the shipped data file and points api.base at it.
        backend = TestBackend.start(null);
    }

    @After
    public void tearDown() {
        // A test that never opened the page has no controller to tear down.
        if (activity != null) {
            controller.pause().stop().destroy();
        }
        backend.stop();
    }

    private void open() throws Exception {
        // setup() runs create, start and resume; the wait then holds until the question title is
        // filled and the fragment list has an adapter, both of which need backend replies.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        TestBackend.await(() -> activity.findViewById(R.id.tv_question_title) != null
                && !text(R.id.tv_question_title).isEmpty() && adapter(R.id.recycler_fragment) != null);
    }

    private QuestionEntity question() throws Exception {
        AnswerFragment fragment = (AnswerFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.layout_main_content);
        // The fragment keeps its current question in a private field, read by reflection so tests
        // can change its blind box status in place.
        Field field = AnswerFragment.class.getDeclaredField("question");
        field.setAccessible(true);
        return (QuestionEntity) field.get(fragment);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private RecyclerView.Adapter<?> adapter(int id) {
        return ((RecyclerView) activity.findViewById(id)).getAdapter();
    }

    private void click(int id) {
        // Moving the clock a second ahead before each tap keeps the click debounce from swallowing
        // it.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
    }

    private View item(int recyclerId, int position) {
        // Rows come from the decor view through Screens.row, which lays the list out first so view
        // holders exist.
        return row(activity.getWindow().getDecorView(), recyclerId, position);
    }

    private void answer(int position) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        item(R.id.recycler_question, position).performClick();
    }

    /** Lets the replies still on their way arrive. */
    private static void settle() throws InterruptedException {
        // Sleeps while replies come from the backend's threads, then runs the main looper where
        // they are delivered.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launchShowsTheNoviceAwardsOfTheConfigThenTheQuestionAndPlaysTheSong() throws Exception {
        // With is_first_enter_home true the page opens with the novice award dialog, whose message
        // lists the config's awards one per line.
        PrefsHelper.putBoolean("file_user_data", "is_first_enter_home", true);
        open();
        assertEquals("新手奖励", title(dialog()));
        assertEquals("Starter skin\n100 coins", message(dialog()));
        press(Dialog.BUTTON_POSITIVE);

        assertTrue(shown(R.id.tv_task_entry));
        assertEquals("这首歌叫什么？", text(R.id.tv_question_title));
        assertEquals(3, adapter(R.id.recycler_question).getItemCount());
        assertEquals("3", text(R.id.tv_music_level));
        assertEquals("12", text(R.id.tv_total_music));
        assertEquals("3", text(R.id.tv_progress));
        assertEquals("/10", text(R.id.tv_progress_all));
        assertEquals("再答对 5 关可提取 万能碎片*10", text(R.id.tv_guess_tips));
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.liandui_num)).getChildCount());
        assertEquals(3, adapter(R.id.recycler_fragment).getItemCount());

        // Running 600 ms of looper time and then the rest of the queue lets the delayed playback
        // start; the player is then checked to be playing the question's song URL.
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        ShadowLooper.idleMainLooper();
        assertTrue(AudioPlayer.getInstance().mediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource("http://media.example/songs/q1.mp3"),
                shadowOf(AudioPlayer.getInstance().mediaPlayer).getDataSource());
    }

    @Test
    public void theFirstStartsAgreementHandsTheCachedEventsToTheTrackerOnce() throws Exception {
        // With is_first_enter true, events are cached and the agreement dialog shows; the wait
        // holds until the page's show event is in the cache.
        PrefsHelper.putBoolean("file_user_data", "is_first_enter", true);
        open();
        TestBackend.await(() -> PrefsHelper.getString("file_user_data", "key_tracker_cache", "").contains("b_answer_show"));
        int tracked = BoxTracker.EVENTS.size();
        // Found among all shown dialogs by its title, as another dialog may be the latest.
        AlertDialog agreement = (AlertDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> "用户协议与隐私政策".equals(title(d))).findFirst().get();

        agreement.findViewById(R.id.tv_user_privacy).performClick();
        assertEquals(AppConfig.userPrivacyUrl, nextStarted().getStringExtra(X5WebViewActivity.EXTRA_URL));
        // Agreeing is expected to call /agreement_force once; the pause and resume then produce
        // the page's leave and entry events.
        agreement.getButton(Dialog.BUTTON_POSITIVE).performClick();
        TestBackend.await(() -> backend.requests("/agreement_force") == 1);
        controller.pause().resume();

        // Only events sent after agreeing: the cached show event must reach BoxTracker exactly
        // once, with device_id added, and the cache is then emptied.
        List<String> sent = BoxTracker.EVENTS.subList(tracked, BoxTracker.EVENTS.size()).stream()
                .map(Map.Entry::getKey).collect(Collectors.toList());
        assertEquals(1, Collections.frequency(sent, "b_answer_show"));
        assertTrue(sent.containsAll(Arrays.asList("b_leave_page", "b_entry_page:p_main")));
        assertNotNull(BoxTracker.EVENTS.get(tracked).getValue().get("device_id"));
        assertEquals("", PrefsHelper.getString("file_user_data", "key_tracker_cache", ""));
        assertFalse(PrefsHelper.getBoolean("file_user_data", "is_first_enter", true));
        assertFalse(agreement.isShowing());
        // A second MainActivity is built and torn down; the dialog count staying at 1 shows the
        // agreement is not offered again once is_first_enter is false.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> "用户协议与隐私政策".equals(title(d))).count());
    }

    @Test
    public void answeringSignsInThenTheVerdictDecidesWhatFollows() throws Exception {
        open();

        // Answering while signed out first brings a dialog whose positive button signs in; only
        // the second answer is submitted.
        answer(1);
        assertEquals("登录", title(dialog()));
        press(Dialog.BUTTON_POSITIVE);
        assertTrue(AccountManager.getInstance().isLoggedIn());

        answer(1);
        TestBackend.await(() -> "答对了".equals(title(dialog())));
        // The picked row turns 0xFF7ED957 once the verdict arrives.
        assertEquals(0xFF7ED957, ((ColorDrawable) item(R.id.recycler_question, 1).findViewById(R.id.item_title)
                .getBackground()).getColor());
        press(Dialog.BUTTON_POSITIVE);
        // The reward: the coin sound plays.
        assertNotNull(AudioPlayer.getEffectInstance().mediaPlayer);

        // After the positive press the next question loads, and the first fragment row then reads
        // "17 +5".
        TestBackend.await(() -> "听前奏，猜歌名".equals(text(R.id.tv_question_title)));
        // The rewarded fragment shows its award.
        TestBackend.await(() -> "17 +5".equals(((TextView) item(R.id.recycler_fragment, 0)
                .findViewById(R.id.item_desc)).getText().toString()));

        // Answering the next question at position 2 brings another verdict, and pressing through
        // it shows the end text view.
        answer(2);
        TestBackend.await(() -> "答错了".equals(title(dialog())));
        press(Dialog.BUTTON_POSITIVE);
        TestBackend.await(() -> shown(R.id.tv_end_text));
        assertEquals("All questions answered, come back tomorrow", text(R.id.tv_end_text));
    }

    @Test
    public void theVerdictsVideoChoicesShowTheVideoAndItsCloseStopsTheCountdown() throws Exception {
        open();
        // Signing in directly leads to a second /game/get_question; it is awaited so that later
        // counts start from 2.
        AccountManager.getInstance().login("u1", "");
        TestBackend.await(() -> backend.requests("/game/get_question") == 2);
        // Reset so the test can see the video dialog's close set it to a positive time.
        DialogHelper.timerCancelTime = 0;

        answer(1);
        TestBackend.await(() -> "答对了".equals(title(dialog())));
        // The verdict's negative button leads to the video dialog; settle then shows that no new
        // question is asked for while it is open, the count staying at 2.
        press(Dialog.BUTTON_NEGATIVE);
        assertEquals("视频广告", title(dialog()));
        settle();
        assertEquals(2, backend.requests("/game/get_question"));
        // Closing the video dialog stores timerCancelTime, and then the next question loads.
        press(Dialog.BUTTON_POSITIVE);
        assertTrue(DialogHelper.timerCancelTime > 0);
        TestBackend.await(() -> "听前奏，猜歌名".equals(text(R.id.tv_question_title)));

        answer(2);
        TestBackend.await(() -> "答错了".equals(title(dialog())));
        // On the second verdict, both negative buttons in turn lead on to the end text.
        press(Dialog.BUTTON_NEGATIVE);
        assertEquals("视频广告", title(dialog()));
        press(Dialog.BUTTON_NEGATIVE);
        TestBackend.await(() -> shown(R.id.tv_end_text));
    }

    @Test
    public void aFailedSubmitShowsTheErrorDialog() throws Exception {
        open();
        AccountManager.getInstance().login("u1", "");
        TestBackend.await(() -> backend.requests("/game/get_question") == 2);
        // With the backend stopped the submit fails and the error message is expected; a new
        // backend is started so tearDown has one to stop.
        backend.stop();

        answer(0);

        TestBackend.await(() -> "网络异常".equals(message(dialog())));
        backend = TestBackend.start(null);
    }

    @Test
    public void withoutNetworkThePageOpensAndItsRetryViewLoadsTheQuestion() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network and no backend, the page opens on its retry view; the old
        // NetworkInfo is kept so it can be put back.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        backend.stop();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        TestBackend.await(() -> activity.findViewById(R.id.layout_net_empty) != null);
        assertTrue(shown(R.id.layout_net_empty));

        backend = TestBackend.start(null);
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // With no question yet, the refresh that follows a sign-in loads one.
        EventBus.getDefault().post(new PersonRefreshMessageEvent(7));
        TestBackend.await(() -> backend.requests("/game/get_question") == 1);
        click(R.id.layout_net_empty);
        TestBackend.await(() -> backend.requests("/game/get_question") == 2
                && "这首歌叫什么？".equals(text(R.id.tv_question_title)));
        assertTrue(shown(R.id.layout_content));
    }

    @Test
    public void theFragmentListShowsItsInfoCountdownAndPops() throws Exception {
        open();

        assertEquals("再答对 2 题得碎片", text(R.id.tv_progress_title));
        assertEquals("碎片可兑换皮肤", text(R.id.tv_reward));
        assertTrue(shown(R.id.fragment_anwser_bottom_ll));
        // One second of looper time lets the countdown tick, so its text ends with the suffix.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(text(R.id.fragment_anwser_bottom_time).endsWith("后失效"));
        assertTrue(shown(R.id.lay_pop_left));
        assertEquals("收藏的皮肤优先得碎片", text(R.id.tv_pop_left));
        // Tapping the left pop hides it.
        click(R.id.lay_pop_left);
        assertFalse(shown(R.id.lay_pop_left));
    }

    @Test
    public void theWinDialogAndTheRightPopShowWithTheFragmentList() throws Exception {
        backend.stop();
        // Edits the shipped JSON text: a win_desc_info object is expected to bring a dialog titled
        // with its name, and position right to show the right pop instead of the left.
        backend = TestBackend.start(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(
                "stubs/backend-data.json")), "UTF-8").replace("\"win_desc_info\": null",
                "\"win_desc_info\": {\"name\": \"Retro Skin\", \"desc\": \"collected\"}")
                .replace("\"position\": \"left\"", "\"position\": \"right\""));
        open();

        TestBackend.await(() -> "Retro Skin".equals(title(dialog())));
        assertTrue(shown(R.id.lay_pop_right));
        assertFalse(shown(R.id.lay_pop_left));
    }

    @Test
    public void boxBlindBoxAndRareBoxTaps() throws Exception {
        open();

        // The box tap shows a dialog; dismissing it fetches the fragment list a second time.
        click(R.id.box_view);
        TestBackend.await(() -> "宝箱".equals(title(dialog())));
        dialog().dismiss();
        TestBackend.await(() -> backend.requests("/fragment/fragment_list") == 2);

        click(R.id.fragment_blind_box_rl);
        Intent blind = nextStarted();
        assertEquals(BlindBoxActivity.class.getName(), blind.getComponent().getClassName());
        // The blind box page opens carrying extra wish 2.
        assertEquals(2, blind.getIntExtra("wish", 0));
        // Status set on the live question object: 2 shows the award dialog and refetches the
        // question, and 3 shows it at once and sets key_show_blind_hint.
        question().getBlind_info().setStatus(2);
        click(R.id.fragment_blind_box_rl);
        TestBackend.await(() -> "Neon Skin".equals(title(dialog())));
        dialog().dismiss();
        TestBackend.await(() -> backend.requests("/game/get_question") == 2);
        question().getBlind_info().setStatus(3);
        click(R.id.fragment_blind_box_rl);
        assertEquals("Neon Skin", title(dialog()));
        assertTrue(PrefsHelper.getBoolean("file_user_data", "key_show_blind_hint", false));

        // With status 0 the rare box opens RareBoxActivity; with 2 it shows a dialog instead.
        question().getBlind_info().setStatus(0);
        click(R.id.fragment_rare_box_rl);
        assertEquals(RareBoxActivity.class.getName(), nextStarted().getComponent().getClassName());
        question().getBlind_info().setStatus(2);
        click(R.id.fragment_rare_box_rl);
        TestBackend.await(() -> "稀有盲盒".equals(title(dialog())));
    }

    @Test
    public void headerEntriesOpenTheirPagesAndDialogs() throws Exception {
        // Set before opening so the rule button's page is started with this URL.
        AppConfig.processUrl = "http://static.app.example/h5/process.html";
        open();

        click(R.id.lay_title_bg_left);
        TestBackend.await(() -> "Lv.3 歌迷".equals(title(dialog())));

        click(R.id.lay_lottery2);
        // The lucky day dialog is held in a static of DialogHelper. Event 8 while it shows
        // refetches its info, the second fetch. After dismissal, events 8 and 9 bring one fetch
        // between them and show it again, three fetches in all.
        TestBackend.await(() -> DialogHelper.luckyDayDialog != null && DialogHelper.luckyDayDialog.isShowing());
        assertEquals("今日幸运奖励", title(DialogHelper.luckyDayDialog));
        EventBus.getDefault().post(new PersonRefreshMessageEvent(8));
        TestBackend.await(() -> backend.requests("/reward/lucky_day_info") == 2);
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        DialogHelper.luckyDayDialog.dismiss();
        EventBus.getDefault().post(new PersonRefreshMessageEvent(8));
        EventBus.getDefault().post(new PersonRefreshMessageEvent(9));
        TestBackend.await(() -> DialogHelper.luckyDayDialog.isShowing());
        assertEquals(3, backend.requests("/reward/lucky_day_info"));

        click(R.id.img_rule);
        Intent rule = nextStarted();
        assertEquals(AppConfig.processUrl, rule.getStringExtra(X5WebViewActivity.EXTRA_URL));
        assertEquals(R.drawable.exchange_step, rule.getIntExtra("titleBg", 0));

        // lay_all asks for sign-in while signed out and opens ExchangeActivity once signed in.
        click(R.id.lay_all);
        assertEquals("登录", title(dialog()));
        AccountManager.getInstance().login("u1", "");
        click(R.id.lay_all);
        assertEquals(ExchangeActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(R.id.fragment_anwser_bottom_ll);
        assertEquals(1, nextStarted().getIntExtra("from", 0));
    }

    @Test
    public void theBarrageSwitchIsKeptAndPostedMessagesShow() throws Exception {
        // The barrage switch is read from key_barrage_status, so false hides the barrage view at
        // open.
        PrefsHelper.putBoolean("file_user_data", "key_barrage_status", false);
        open();
        assertFalse(shown(R.id.barrage_view));

        // Each tap flips the view and stores the new state: on, then off (saved false), then on
        // (saved true).
        click(R.id.checkbox_icon);
        assertTrue(shown(R.id.barrage_view));
        click(R.id.checkbox_icon);
        assertFalse(PrefsHelper.getBoolean("file_user_data", "key_barrage_status", true));
        assertFalse(shown(R.id.barrage_view));
        click(R.id.checkbox_icon);
        assertTrue(PrefsHelper.getBoolean("file_user_data", "key_barrage_status", false));

        EventBus.getDefault().post(new FragmentRefreshMessageEvent(4));
        // A message shows at once and is cleared after three seconds of looper time, so the next
        // one shows alone.
        EventBus.getDefault().post(new BarrageMessageEvent(1, "Mia just won Neon Skin"));
        assertEquals("Mia just won Neon Skin", text(R.id.barrage_view));
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("", text(R.id.barrage_view));
        EventBus.getDefault().post(new BarrageMessageEvent(1, "Leo just won Retro Skin"));
        assertEquals("Leo just won Retro Skin", text(R.id.barrage_view));
    }

    @Test
    public void aSongPausedWhileItLoadsHoldsUntilThePageResumes() throws Exception {
        // A 5 second prepare delay keeps the song loading, so the pause lands while it prepares
        // and playback must wait for resume.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100_000, 5_000));
        open();
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);

        controller.pause();
        ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(AudioPlayer.getInstance().mediaPlayer.isPlaying());
        controller.resume();
        assertTrue(AudioPlayer.getInstance().mediaPlayer.isPlaying());

        // A question that arrives while the page is away waits for its return.
        controller.pause();
        // A refresh while paused fetches a new question, but its song is expected to stay silent
        // until the page resumes.
        EventBus.getDefault().post(new AnswerRefreshMessageEvent(1));
        TestBackend.await(() -> backend.requests("/game/get_question") == 2);
        settle();
        ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(AudioPlayer.getInstance().mediaPlayer.isPlaying());
        controller.resume();
        ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(AudioPlayer.getInstance().mediaPlayer.isPlaying());
    }

    @Test
    public void aPageWhoseViewIsRebuiltStillAnswersAndRewards() throws Exception {
        open();
        AccountManager.getInstance().login("u1", "");
        TestBackend.await(() -> backend.requests("/game/get_question") == 2);

        // Detaching and attaching the fragment rebuilds its view and fetches the question a third
        // time; answering must still work on the new view.
        Screens.rebuildView(activity, R.id.layout_main_content);
        TestBackend.await(() -> backend.requests("/game/get_question") == 3);
        settle();

        answer(1);
        TestBackend.await(() -> "答对了".equals(title(dialog())));
        press(Dialog.BUTTON_POSITIVE);
        TestBackend.await(() -> "听前奏，猜歌名".equals(text(R.id.tv_question_title)));
    }

    @Test
    public void eachEventDoesWhatItsHandlerSays() throws Exception {
        open();
        int questions = backend.requests("/game/get_question");

        // AnswerRefreshMessageEvent 1 refetches the question; code 2 shows the lottery image at
        // once.
        EventBus.getDefault().post(new AnswerRefreshMessageEvent(1));
        TestBackend.await(() -> backend.requests("/game/get_question") == questions + 1);
        EventBus.getDefault().post(new AnswerRefreshMessageEvent(2));
        assertTrue(shown(R.id.img_lottery4));

        for (int code : new int[]{1, 2, 5}) {
            // settle first, so a reply still on its way is not counted as the fetch this code
            // caused; codes 1, 2 and 5 each refetch the fragment list once.
            settle();
            int fragments = backend.requests("/fragment/fragment_list");
            EventBus.getDefault().post(new FragmentRefreshMessageEvent(code));
            TestBackend.await(() -> backend.requests("/fragment/fragment_list") == fragments + 1);
        }
        // Code 6 shows the favorite skin bubble and stores key_show_Favorite_skin.
        EventBus.getDefault().post(new FragmentRefreshMessageEvent(6));
        assertTrue(shown(R.id.bubble_favorite_skin_tv));
        assertTrue(PrefsHelper.getBoolean("file_user_data", "key_show_Favorite_skin", false));

        // BoxGuideMessage 1 refetches the question at once, 2 only after a pause and resume, and 3
        // refetches the fragment list.
        EventBus.getDefault().post(new BoxGuideMessage(1));
        TestBackend.await(() -> backend.requests("/game/get_question") == questions + 2);
        EventBus.getDefault().post(new BoxGuideMessage(2));
        controller.pause().resume();
        TestBackend.await(() -> backend.requests("/game/get_question") == questions + 3);
        int fragments = backend.requests("/fragment/fragment_list");
        EventBus.getDefault().post(new BoxGuideMessage(3));
        TestBackend.await(() -> backend.requests("/fragment/fragment_list") > fragments);

        EventBus.getDefault().post(new PersonRefreshMessageEvent(7));
        TestBackend.await(() -> backend.requests("/game/get_question") == questions + 4);
    }

    @Test
    public void newHeaderViewSizesItselfFromTheScreenWidth() {
        Context context = RuntimeEnvironment.getApplication();
        // Expected sizes are fractions of the screen width; for a width of 1080 they would be a
        // background height of 1177, a background top of 520, a progress top of 540 and a progress
        // left of 108.
        int width = context.getResources().getDisplayMetrics().widthPixels;

        NewHeaderView header = new NewHeaderView(context, null);

        RelativeLayout.LayoutParams background = (RelativeLayout.LayoutParams) header.findViewById(R.id.hu_bg).getLayoutParams();
        RelativeLayout.LayoutParams progress = (RelativeLayout.LayoutParams) header.findViewById(R.id.progress_view).getLayoutParams();
        assertEquals((int) (1.09 * width), background.height);
        assertEquals((int) (0.5 * width) - 20, background.topMargin);
        assertEquals((int) (0.5 * width), progress.topMargin);
        assertEquals((int) (width * 0.1), progress.leftMargin);
        assertNotNull(header.levelText);
    }
}

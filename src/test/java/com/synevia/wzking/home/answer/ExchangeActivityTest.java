/*
 * Opens ExchangeActivity under Robolectric against a TestBackend serving the stubs JSON. A test
 * can edit the data object of the "/fragment/fragment_info" entry before the backend starts. The
 * tests then check what the page binds from that reply, and what happens when an award is selected
 * or exchanged, a video is watched, the guide or a link is used, the page starts offline, or a
 * refresh event arrives. setUp forces the private static signDataShown to true by reflection and
 * sets the AppConfig flags and page URLs. Each test starts its own backend, either through open()
 * or directly, and tearDown stops both controller and backend. Clicks advance the shadow clock by
 * a second, and waits poll request counts or screen state.
 */
package com.synevia.wzking.home.answer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.download.update.AppConfig;
import app.download.update.BlindBoxDialog;
import app.download.update.PrefsHelper;
import app.download.update.Screens;
import app.download.update.TestBackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.liquid.box.message.FragmentRefreshMessageEvent;
import com.liquid.box.x5Webview.X5WebViewActivity;
import com.synevia.wzking.MainActivity;
import com.synevia.wzking.R;
import com.synevia.wzking.home.answer.adapter.ExchangeRewardItemAdapter;
import com.synevia.wzking.home.me.setting.PersonalSettingsActivity;
import com.synevia.wzking.home.me.setting.PersonalSettingsReviewActivity;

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
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.Consumer;

import static app.download.update.Screens.dialog;
import static app.download.update.Screens.message;
import static app.download.update.Screens.row;
import static app.download.update.Screens.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExchangeActivityTest {
    /**
     * Assigned per test by open() or directly; tearDown dereferences it, as it does controller, so
     * every test must set both.
     */
    private TestBackend backend;
    private ActivityController<ExchangeActivity> controller;
    private ExchangeActivity activity;

    @Before
    public void setUp() throws Exception {
        // True marks the sign-in dialog as already shown, so only the test that sets it back to
        // false sees the dialog.
        signDataShown(true);
        Screens.newSession();
        // doorFlag 0 and reviewingUi 0 are the defaults; tests set them to 1 to reach the level
        // layout or the review settings page.
        AppConfig.doorFlag = 0;
        AppConfig.reviewingUi = 0;
        // Fixed URLs, so linksOpenTheirPages can compare the extras of each started intent against
        // them.
        AppConfig.ruleUrl = "http://static.app.example/h5/rule.html";
        AppConfig.awardRecordUrl = "http://static.app.example/h5/award_record.html";
        AppConfig.postPrizeUrl = "http://static.app.example/h5/post_prize.html";
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        backend.stop();
    }

    /**
     * The field is private and static: setAccessible allows the write, and the null receiver
     * addresses the class rather than an instance.
     */
    private static void signDataShown(boolean shown) throws Exception {
        Field field = ExchangeActivity.class.getDeclaredField("signDataShown");
        field.setAccessible(true);
        field.set(null, shown);
    }

    /** Starts the backend on the shipped data, edited by the test, and opens the page on its reply. */
    private void open(Consumer<JsonObject> edit) throws Exception {
        // The whole stub file is read as UTF-8 and parsed as an object keyed by path; edit
        // receives that path's "data" object, and the edited JSON, not the file, is what the
        // backend serves.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend-data.json")),
                "UTF-8")).getAsJsonObject();
        edit.accept(data.getAsJsonObject("/fragment/fragment_info").getAsJsonObject("data"));
        backend = TestBackend.start(data.toString());
        controller = Robolectric.buildActivity(ExchangeActivity.class).setup();
        activity = controller.get();
        // A non-empty universal count means the fragment_info reply has been bound to the page.
        TestBackend.await(() -> !text(R.id.tv_universal_count).isEmpty());
    }

    private void open() throws Exception {
        open(data -> { });
    }

    /**
     * Index into the fragment_info award_list; an index past its end throws.
     */
    private static JsonObject award(JsonObject data, int index) {
        return data.getAsJsonArray("award_list").get(index).getAsJsonObject();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Only VISIBLE counts as shown; INVISIBLE and GONE both give false.
     */
    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private RecyclerView.Adapter<?> adapter(int id) {
        return ((RecyclerView) activity.findViewById(id)).getAdapter();
    }

    /**
     * The clock moves a second ahead of each tap, keeping taps a second apart in SystemClock time.
     */
    private void click(int id) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
    }

    /** What tapping an award of the strip does. */
    private void select(int position) {
        ((ExchangeRewardItemAdapter) adapter(R.id.recycler_reward)).setSelectedPosition(position);
    }

    /**
     * Taps the watch-video button inside the first row of the task list.
     */
    private void watchTaskVideo() {
        row(activity.getWindow().getDecorView(), R.id.recycler_task, 0).findViewById(R.id.tv_watch_video).performClick();
    }

    /**
     * Each call removes the next started intent from the shadow's queue, so calls must follow the
     * order of the starts.
     */
    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * With signDataShown false, the first open binds the stub reply, selects a2 because its
     * countdown is running, and shows the sign-in dialog. A second page built afterwards does not
     * show the dialog again.
     */
    @Test
    public void openingThePageShowsTheReplyAndSelectsTheCountingDownAward() throws Exception {
        signDataShown(false);
        open();

        assertEquals(3, adapter(R.id.recycler_reward).getItemCount());
        assertEquals(5, adapter(R.id.recycler_sign).getItemCount());
        assertEquals("您已签到 2 天", text(R.id.tv_sign_date));
        assertEquals(2, adapter(R.id.recycler_new_task).getItemCount());
        assertEquals("40", text(R.id.tv_universal_count));
        assertEquals("Universal fragments fit any award", text(R.id.tv_universal_desc));
        assertEquals("Get more", text(R.id.tv_answer_btn));
        assertEquals("当前答题获得碎片数：12", text(R.id.tv_answer_number));
        assertTrue(shown(R.id.lay_task));
        assertEquals(2, adapter(R.id.recycler_other_reward).getItemCount());
        // a2 has a running countdown, so it is selected and bound.
        assertEquals("Star Stage opens soon", text(R.id.tv_title));
        assertTrue(shown(R.id.layout_answer_time_ll));
        // The sign-in dialog shows, once per process.
        assertEquals("Signed in today: +5 fragments", message(dialog()));
        dialog().dismiss();
        // The second page is torn down here, since tearDown only handles controller.
        ActivityController<ExchangeActivity> second = Robolectric.buildActivity(ExchangeActivity.class).setup();
        // A count of 3 means the second page's reply has come in before the dialog is checked.
        TestBackend.await(() -> backend.requests("/fragment/fragment_info") == 3);
        assertFalse(dialog().isShowing());
        second.pause().stop().destroy();
    }

    /**
     * Selecting a0 binds its title with no countdown row. With doorFlag 1, a2 gets the level
     * layout with its limit text, progress and level list, and lay_show_level toggles the level
     * details open and shut.
     */
    @Test
    public void selectingAnAwardBindsItsDetailArea() throws Exception {
        open();

        select(0);
        assertEquals("Golden Mic is ready", text(R.id.tv_title));
        assertEquals("", text(R.id.tv_answer_btn1));
        assertFalse(shown(R.id.layout_answer_time_ll));

        // The flag is set after the page has opened, so it takes effect on the next bind, the one
        // from select(2).
        AppConfig.doorFlag = 1;
        select(2);
        assertTrue(shown(R.id.lay_progress_test));
        assertFalse(shown(R.id.lay_progress));
        assertEquals("Silver Headset", text(R.id.tv_status));
        assertEquals("Reach level 5 first", text(R.id.tv_limit));
        // ProgressBar holds only ints: the bar reads 20 while the label keeps 20.5%.
        assertEquals(20, ((ProgressBar) activity.findViewById(R.id.progress_level)).getProgress());
        assertEquals("20.5%", text(R.id.tv_level_progress));
        assertEquals("Level 5 unlocks the headset", text(R.id.tv_level_desc1));
        assertEquals(2, adapter(R.id.recyvlerview_level).getItemCount());

        click(R.id.lay_show_level);
        assertTrue(shown(R.id.lay_level_desc));
        assertEquals("收起详情", text(R.id.tv_show_level));
        click(R.id.lay_show_level);
        assertFalse(shown(R.id.lay_level_desc));
    }

    /**
     * Adds a common_info block to the reply. The selected award then shows the more-skins area,
     * with ratio "50" giving both the bar value 50 and the label 50%.
     */
    @Test
    public void withCommonInfoAnAwardShowsTheMoreSkinsArea() throws Exception {
        open(data -> data.add("common_info", JsonParser.parseString("{\"pack_flag\": 2, \"status\": 1,"
                + " \"desc_top\": \"Skins 2/4\", \"desc_middle\": \"Two to go\", \"ratio\": \"50\","
                + " \"toast\": \"Collect all skins first\","
                + " \"skin_li\": [{\"icon\": \"http://img.example/s1.png\", \"toast\": \"Sing to win it\"},"
                + " {\"icon\": \"\", \"toast\": \"Sing for Retro\"}]}")));

        // Bound on selection, with the common_info from the edited reply.
        select(0);

        assertTrue(shown(R.id.lay_more_skin));
        assertTrue(shown(R.id.more_skin_no_full_rl));
        assertEquals("Skins 2/4", text(R.id.more_skin_no_full_title));
        assertEquals(50, ((ProgressBar) activity.findViewById(R.id.more_skin_no_full_progress)).getProgress());
        assertEquals("50%", text(R.id.more_skin_no_full_progress_tv));
        // The selected award comes first, ahead of the two skins.
        assertEquals(3, adapter(R.id.more_skin_recycler_view).getItemCount());

        // The more-skins button shows common_info's toast text.
        click(R.id.more_skin_btn);
        assertEquals("Collect all skins first", ShadowToast.getTextOfLatestToast());

        // The go-sing button leads to a BlindBoxDialog.
        click(R.id.more_skin_full_go_sing);
        TestBackend.await(() -> dialog() instanceof BlindBoxDialog);
    }

    /**
     * The tap's result depends on the award: a counting-down award shows its dialog; a ready one
     * is exchanged on the server, with a later tap showing the server's message; a locked one
     * shows its limit text.
     */
    @Test
    public void exchangeFollowsTheAwardState() throws Exception {
        open();

        // a2 is counting down: the countdown dialog shows instead.
        click(R.id.layout_answer);
        assertEquals("Star Stage opens when the countdown ends", message(dialog()));

        select(0);
        click(R.id.layout_answer);
        // backend.paths records each requested path, so this wait ends once the exchange request
        // has gone out.
        TestBackend.await(() -> backend.paths.contains("/behaviors/exchange_skin"));
        TestBackend.await(() -> "Golden Mic".equals(message(dialog())));

        // The server has exchanged it already: its message shows as a toast.
        click(R.id.layout_answer);
        TestBackend.await(() -> "暂不能兑换".equals(ShadowToast.getTextOfLatestToast()));

        select(2);
        click(R.id.layout_answer);
        // Checked right after the tap, with no wait for the backend.
        assertEquals("Answer 80 questions first", ShadowToast.getTextOfLatestToast());
    }

    /**
     * doorFlag is set before open so the level layout is used from the first bind; is_exchange 0
     * on award 2 makes the level button show the same limit toast.
     */
    @Test
    public void stateZeroOnTheLevelLayoutShowsTheToast() throws Exception {
        AppConfig.doorFlag = 1;
        open(data -> award(data, 2).getAsJsonObject("desc_info").addProperty("is_exchange", 0));

        select(2);
        click(R.id.layout_answer_level);

        assertEquals("Answer 80 questions first", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Confirming the video dialog stands for a finished video. The universal count rises from 40
     * to 50 (+10), and the task's video button then refuses while the countdown runs.
     */
    @Test
    public void aFinishedVideoEarnsFragmentsAndStartsTheTaskWait() throws Exception {
        open();

        click(R.id.layout_answer_btn);
        Dialog video = dialog();
        ((AlertDialog) video).getButton(Dialog.BUTTON_POSITIVE).performClick();

        // 40 from the stub reply plus the 10 earned gives 50.
        TestBackend.await(() -> "50".equals(text(R.id.tv_universal_count)));
        assertEquals("获得万能碎片 x10", ShadowToast.getTextOfLatestToast());
        assertEquals("后可再次看视频", text(R.id.tv_desc));

        watchTaskVideo();
        assertEquals("倒计时结束可看视频", ShadowToast.getTextOfLatestToast());
    }

    /**
     * With can_watch_video 0 and the task at its limit with no countdown, the description and the
     * task toast show the limit, and the universal button finishes the page.
     */
    @Test
    public void withoutVideoTheUniversalButtonClosesAndTheLimitShows() throws Exception {
        open(data -> {
            data.getAsJsonObject("wn_fragment").addProperty("can_watch_video", 0);
            data.getAsJsonObject("fragment_task").addProperty("is_limit", true);
            data.getAsJsonObject("fragment_task").addProperty("count_down", 0);
        });
        assertEquals("今日已看10次，快去答题赢碎片吧", text(R.id.tv_desc));
        watchTaskVideo();
        assertEquals("已达上限，快去答题赢碎片", ShadowToast.getTextOfLatestToast());

        click(R.id.layout_answer_btn);

        assertTrue(activity.isFinishing());
    }

    /**
     * The first question is marked show_novice_extract, so MainActivity raises the 新手提现 dialog.
     * The exchange page then opens with its guide, and the guide's list dialog exchanges universal
     * awards against the count.
     */
    @Test
    public void theNoviceNoticeBringsTheGuideOnceAndItsDialogExchangesUniversalAwards() throws Exception {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend-data.json")),
                "UTF-8")).getAsJsonObject();
        data.getAsJsonArray("/game/get_question#questions").get(0).getAsJsonObject().addProperty("show_novice_extract", 1);
        backend = TestBackend.start(data.toString());
        // The answer page runs on its own backend and is torn down before open() starts the
        // exchange page's backend.
        ActivityController<MainActivity> answerPage = Robolectric.buildActivity(MainActivity.class).setup();
        TestBackend.await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> "新手提现".equals(title(d))));
        answerPage.pause().stop().destroy();
        // The field is about to be reassigned by open(), so this first backend is stopped here.
        backend.stop();
        open();

        assertTrue(shown(R.id.layout_exchange_guide_rl));
        // While the guide shows, back does not finish the page.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        click(R.id.layout_exchange_tv_guide);
        assertFalse(shown(R.id.layout_exchange_guide_rl));
        // After the guide is dismissed, the stored guide flag reads 0.
        assertEquals(0, PrefsHelper.getInt("file_user_data", "key_show_wn_guide", 0));

        // Lucky Note takes 30 of the 40 universal fragments.
        tapItem(0);
        TestBackend.await(() -> "兑换成功".equals(title(dialog())));
        assertEquals("Lucky Note", message(dialog()));
        TestBackend.await(() -> "10".equals(text(R.id.tv_universal_count)));

        // Echo Card takes 50: refused.
        click(R.id.layout_exchange);
        tapItem(1);
        TestBackend.await(() -> "万能碎片不足，无法兑换".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("10", text(R.id.tv_universal_count));
    }

    /** Taps an item of the latest dialog's list. */
    private static void tapItem(int position) {
        // The row view is made from the adapter rather than taken from the list's children, and
        // the position doubles as the item id.
        ListView list = ((AlertDialog) dialog()).getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * Each link starts its page with the expected extras. reviewingUi switches the settings
     * target, and the settings page built from the first settings intent opens the help-center
     * URL.
     */
    @Test
    public void linksOpenTheirPages() throws Exception {
        open();

        click(R.id.img_rule);
        // The intents are read in the order the taps started them.
        Intent rule = nextStarted();
        assertEquals(AppConfig.ruleUrl, rule.getStringExtra(X5WebViewActivity.EXTRA_URL));
        assertEquals(R.drawable.icon_rule, rule.getIntExtra("titleBg", 0));
        click(R.id.lay_record);
        Intent record = nextStarted();
        assertEquals(AppConfig.awardRecordUrl, record.getStringExtra(X5WebViewActivity.EXTRA_URL));
        assertTrue(record.getBooleanExtra("show_rule_icon", false));
        click(R.id.tv_other_reward_title);
        assertEquals(AppConfig.postPrizeUrl, nextStarted().getStringExtra(X5WebViewActivity.EXTRA_URL));

        click(R.id.img_setting);
        Intent settings = nextStarted();
        assertEquals(PersonalSettingsActivity.class.getName(), settings.getComponent().getClassName());
        AppConfig.reviewingUi = 1;
        click(R.id.img_setting);
        assertEquals(PersonalSettingsReviewActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Set before the settings page is built.
        AppConfig.helpCenterUrl = "http://static.app.example/h5/help_center.html";
        // This page is built from the intent captured above and is not torn down by tearDown.
        PersonalSettingsActivity page = Robolectric.buildActivity(PersonalSettingsActivity.class, settings).setup().get();
        page.findViewById(R.id.tv_help_center).performClick();
        assertEquals(AppConfig.helpCenterUrl,
                shadowOf(page).getNextStartedActivity().getStringExtra(X5WebViewActivity.EXTRA_URL));
    }

    @Test
    public void withoutNetworkTheRetryViewReloads() throws Exception {
        // The backend starts before the page, so the retry below has somewhere to send its
        // request.
        backend = TestBackend.start(null);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        controller = Robolectric.buildActivity(ExchangeActivity.class).setup();
        activity = controller.get();
        // Checked right after setup with no wait: the offline page shows the empty view in place
        // of the content.
        assertTrue(shown(R.id.layout_net_empty));
        assertFalse(shown(R.id.layout_content));

        // The network is restored before the retry tap, so the reload can go out.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        click(R.id.layout_net_empty);
        TestBackend.await(() -> shown(R.id.layout_content));
        assertEquals("40", text(R.id.tv_universal_count));
    }

    /**
     * Code 1 reloads fragment_info once; code 3 finishes the page at once, with no wait.
     */
    @Test
    public void refreshEventsReloadOrClose() throws Exception {
        open();
        int requests = backend.requests("/fragment/fragment_info");

        EventBus.getDefault().post(new FragmentRefreshMessageEvent(1));
        TestBackend.await(() -> backend.requests("/fragment/fragment_info") == requests + 1);
        EventBus.getDefault().post(new FragmentRefreshMessageEvent(3));

        assertTrue(activity.isFinishing());
    }

    /**
     * An empty award_list must still leave the content shown and the retry view hidden.
     */
    @Test
    public void aReplyWithoutAwardsStillShowsThePage() throws Exception {
        open(data -> data.add("award_list", new JsonArray()));
        // Runs the work posted during binding before visibility is checked.
        ShadowLooper.idleMainLooper();

        assertTrue(shown(R.id.layout_content));
        assertFalse(shown(R.id.layout_net_empty));
    }
}

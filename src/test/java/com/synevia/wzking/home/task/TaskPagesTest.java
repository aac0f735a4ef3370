/*
 * Robolectric tests that drive the task pages: the earnings page (TaskMoneyActivityNew), the
 * withdraw flow, the task-type and ZB lists and the questionnaire. Each test runs against a fresh
 * local backend and checks what the pages show, which activity they start with which extras, and
 * which toasts they raise. Every activity is opened through open(), which records its controller
 * so that tearDown can dispose of it and tests can reach it later by opening order. balance()
 * swaps in a backend whose earnings reply carries a different balance, so one test can open the
 * page several times at different balances.
 */
package com.synevia.wzking.home.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.download.update.AccountManager;
import app.download.update.Screens;
import app.download.update.TestBackend;

import com.liquid.box.message.TaskRefreshMessageEvent;
import com.liquid.box.x5Webview.X5WebViewActivity;
import com.liquid.box.x5Webview.X5WebViewDLActivity;
import com.synevia.wzking.MainActivity;
import com.synevia.wzking.R;
import com.synevia.wzking.home.me.withdraw.WxWithdrawActivity;
import com.synevia.wzking.home.task.entity.TaskEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskPagesTest {
    private TestBackend backend;
    /**
     * Holds the controller of every activity opened in the test, in opening order. Tests index
     * into it: 0 is the first page opened, 1 the second.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Screens.newSession();
        // Every test starts its own backend. balance() stops it and replaces it partway through a
        // test.
        backend = TestBackend.start(null);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            // Each page is taken through pause, stop and destroy before the backend goes down, so
            // no page is left alive after its test.
            controller.pause().stop().destroy();
        }
        backend.stop();
    }

    /** Restarts the backend with the earnings page's balance replaced. */
    private void balance(String value) throws Exception {
        backend.stop();
        // The replacement only matches the exact text "\"cash_coupon_balance\": 0.5". If the stub
        // file spaces it differently, nothing is replaced and the balance stays 0.5.
        backend = TestBackend.start(new String(Files.readAllBytes(Paths.get("stubs/backend-data.json")), "UTF-8")
                .replace("\"cash_coupon_balance\": 0.5", "\"cash_coupon_balance\": " + value));
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so the page has issued its
        // first requests by the time it is returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    private TaskMoneyActivityNew openEarnings() throws Exception {
        TaskMoneyActivityNew page = open(TaskMoneyActivityNew.class, null);
        // tv_cash is empty until the backend's reply has been shown, so a non-empty text marks the
        // page as loaded.
        TestBackend.await(() -> text(page, R.id.tv_cash).length() > 0);
        return page;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View row(Activity activity, int recyclerId, int position) {
        return Screens.row(activity.getWindow().getDecorView(), recyclerId, position);
    }

    private static void click(Activity activity, int id) {
        // Moves the shadow clock on one second before each click, so successive clicks on the same
        // page are a second apart in app time.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
    }

    @Test
    public void theEarningsPageShowsTheReplyAndReloads() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.tv_task_entry).performClick();
        assertEquals(TaskMoneyActivityNew.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        TaskMoneyActivityNew page = openEarnings();
        // The balance of 0.5 in the stub data is shown with two decimals.
        assertEquals("0.50", text(page, R.id.tv_cash));
        assertEquals("可提现佣金(元)", text(page, R.id.tv_top_desc));
        assertEquals("满 0.3 元可提现", text(page, R.id.tv_top_change));
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.task_recycler)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.type_recycler)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_guide_withdraw).getVisibility());

        // The counts are relative to the requests already made, because opening the page has
        // loaded it at least once.
        int loads = backend.requests("/tasks/new_task_info");
        EventBus.getDefault().post(new TaskRefreshMessageEvent());
        TestBackend.await(() -> backend.requests("/tasks/new_task_info") == loads + 1);
        // Index 1 is the earnings page, since MainActivity was opened first. A pause and resume
        // cycle alone is expected to trigger one more load.
        controllers.get(1).pause().resume();
        TestBackend.await(() -> backend.requests("/tasks/new_task_info") == loads + 2);
    }

    @Test
    public void withoutNetworkTheRetryViewReloads() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real network info is kept so that it can be restored once the offline view has been
        // checked.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        TaskMoneyActivityNew page = open(TaskMoneyActivityNew.class, null);
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_net_empty).getVisibility());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // With the network back, a click on the empty view is expected to reload the page and
        // reveal the content.
        page.findViewById(R.id.layout_net_empty).performClick();
        TestBackend.await(() -> "0.50".equals(text(page, R.id.tv_cash)));
        assertEquals(View.VISIBLE, page.findViewById(R.id.nestedScrollView).getVisibility());
    }

    @Test
    public void withdrawFollowsTheBalanceAndTheAccount() throws Exception {
        // At 0.2 the balance is under the 0.3 threshold shown on the page. The guide is hidden and
        // a withdraw only toasts.
        balance("0.2");
        TaskMoneyActivityNew low = openEarnings();
        assertEquals(View.GONE, low.findViewById(R.id.iv_guide_withdraw).getVisibility());
        click(low, R.id.btn_withdraw);
        assertEquals("佣金不足，快去做任务赚佣金吧", ShadowToast.getTextOfLatestToast());

        balance("0.5");
        TaskMoneyActivityNew page = openEarnings();
        click(page, R.id.btn_withdraw);
        // At 0.5 but logged out, a dialog appears instead of the withdraw page.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(page).getNextStartedActivity());
        AccountManager.getInstance().login("u1", "");
        click(page, R.id.btn_withdraw);
        Intent small = shadowOf(page).getNextStartedActivity();
        assertEquals(WxWithdrawActivity.class.getName(), small.getComponent().getClassName());
        // At 0.5, logged in, the small withdraw opens with from "box1" and type 3.
        assertEquals("box1", small.getStringExtra("from"));
        assertEquals(3, small.getIntExtra("type", 0));

        balance("1.5");
        TaskMoneyActivityNew high = openEarnings();
        click(high, R.id.btn_withdraw);
        Intent intent = shadowOf(high).getNextStartedActivity();
        // At 1.5 the withdraw uses from "personal" instead. It also records the amount and extract
        // type 1 on AccountManager.
        assertEquals("personal", intent.getStringExtra("from"));
        assertEquals("1-3 个工作日到账", intent.getStringExtra("withdraw_tips"));
        assertEquals(1.5, AccountManager.withdrawAmount, 0);
        assertEquals(1, AccountManager.getInstance().getExtractType());

        // The captured intent is replayed so the withdraw page gets the same extras the earnings
        // page sent.
        WxWithdrawActivity withdraw = open(WxWithdrawActivity.class, intent);
        assertEquals("1.50", text(withdraw, R.id.tv_withdraw_amount));
        withdraw.findViewById(R.id.btn_withdraw_submit).performClick();
        // A successful submit is expected to close the page, so the test waits for isFinishing
        // before checking the toast.
        TestBackend.await(withdraw::isFinishing);
        assertEquals("提现申请已提交，1-3 个工作日到账", ShadowToast.getTextOfLatestToast());
        withdraw.findViewById(R.id.tv_clause).performClick();
        assertEquals("http://static.app.example/h5/clause.html",
                shadowOf(withdraw).getNextStartedActivity().getStringExtra(X5WebViewActivity.EXTRA_URL));
    }

    @Test
    public void taskTypesOpenTheWebTaskOrTheZbList() throws Exception {
        TaskMoneyActivityNew page = openEarnings();

        row(page, R.id.type_recycler, 0).performClick();
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(X5WebViewDLActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("下载任务", web.getStringExtra("title"));
        // Only the clicked type row shows its view_line, which marks it as selected.
        assertEquals(View.VISIBLE, row(page, R.id.type_recycler, 0).findViewById(R.id.view_line).getVisibility());
        assertEquals(View.GONE, row(page, R.id.type_recycler, 1).findViewById(R.id.view_line).getVisibility());
        row(page, R.id.type_recycler, 1).performClick();
        assertEquals(ZBListActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        row(page, R.id.task_recycler, 1).performClick();
        assertEquals("http://static.app.example/h5/review.html",
                shadowOf(page).getNextStartedActivity().getStringExtra(X5WebViewActivity.EXTRA_URL));
    }

    @Test
    public void theZbListShowsRowsPagesAndTheirButtons() throws Exception {
        ZBListActivity page = open(ZBListActivity.class, null);
        RecyclerView list = (RecyclerView) ((ViewGroup) page.findViewById(R.id.layout_content)).getChildAt(0);
        // row() looks rows up by recycler id. The list, found as the first child of
        // layout_content, is given a generated id so it can be addressed.
        list.setId(View.generateViewId());
        // The first page of the ZB list holds 10 rows.
        TestBackend.await(() -> list.getAdapter().getItemCount() == 10);

        View first = row(page, list.getId(), 0);
        assertEquals("1.00佣金", ((TextView) first.findViewById(R.id.tv_reward_num)).getText().toString());
        assertEquals("众包任务 1", ((TextView) first.findViewById(R.id.tv_task_title)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.img_new).getVisibility());
        first.findViewById(R.id.ib_task_btn).performClick();
        assertEquals(X5WebViewDLActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // Rows 2 and 4 are in states whose button only toasts: under review and already done
        // today.
        row(page, list.getId(), 2).findViewById(R.id.ib_task_btn).performClick();
        assertEquals("任务审核中，请稍后", ShadowToast.getTextOfLatestToast());
        row(page, list.getId(), 4).findViewById(R.id.ib_task_btn).performClick();
        assertEquals("任务已完成了，请明天再来", ShadowToast.getTextOfLatestToast());

        // Scrolled to its end on a short screen, the list asks for the next page.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        // A 300-pixel-tall viewport is much shorter than 10 rows, so the large scroll reaches the
        // end and triggers loading the next page.
        list.layout(0, 0, 1000, 300);
        list.scrollBy(0, 100_000);
        // The second page adds 2 rows, giving 12.
        TestBackend.await(() -> list.getAdapter().getItemCount() == 12);
        // Only the last row hides its divider line.
        assertEquals(View.GONE, row(page, list.getId(), 11).findViewById(R.id.view_line).getVisibility());
        assertEquals(View.VISIBLE, row(page, list.getId(), 10).findViewById(R.id.view_line).getVisibility());

        // Turned, the page keeps its one list.
        controllers.get(0).recreate();
        // After recreation, layout_content must still hold exactly one child, not a second list
        // added next to the first.
        assertEquals(1, ((ViewGroup) controllers.get(0).get().findViewById(R.id.layout_content)).getChildCount());
    }

    /**
     * Collects refresh events while this test object is registered on the EventBus, between the
     * register and unregister calls in the questionnaire test.
     */
    private final List<Object> refreshes = new ArrayList<>();

    @Subscribe
    public void onRefresh(TaskRefreshMessageEvent event) {
        refreshes.add(event);
    }

    @Test
    public void theQuestionnaireSubmitsOnlyWhenComplete() throws Exception {
        TaskMoneyActivityNew earnings = openEarnings();
        row(earnings, R.id.task_recycler, 0).performClick();
        Intent intent = shadowOf(earnings).getNextStartedActivity();
        // The questionnaire task carries two questions, passed in the intent as a serializable
        // list.
        assertEquals(2, ((List<TaskEntity.AnswerListBean>) intent.getSerializableExtra("answerList")).size());
        TaskQuestionActivity page = open(TaskQuestionActivity.class, intent);
        // Registration comes after the page opens, so only events posted from this point on are
        // counted.
        EventBus.getDefault().register(this);

        page.findViewById(R.id.tv_submit).performClick();
        assertEquals("请完成问卷后再提交", ShadowToast.getTextOfLatestToast());
        ((LinearLayout) row(page, R.id.recyclerview_task_question, 0).findViewById(R.id.item_answers)).getChildAt(1).performClick();
        // With only the first question answered, the submit button keeps its inactive background.
        assertEquals(R.drawable.continue_task_answer_no_click, shadowOf(page.findViewById(R.id.tv_submit).getBackground()).getCreatedFromResId());
        ((CheckBox) ((LinearLayout) row(page, R.id.recyclerview_task_question, 1).findViewById(R.id.item_answers)).getChildAt(0)).performClick();
        // Answering the second question completes the form and switches the button to its active
        // background.
        assertEquals(R.drawable.continue_task_answer_click, shadowOf(page.findViewById(R.id.tv_submit).getBackground()).getCreatedFromResId());

        page.findViewById(R.id.tv_submit).performClick();
        TestBackend.await(page::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The successful submit is expected to post exactly one TaskRefreshMessageEvent.
        assertEquals(1, refreshes.size());
        EventBus.getDefault().unregister(this);

        // A second, complete submission with the same intent is refused by the backend as already
        // submitted. The test waits for that toast, and the page stays open.
        TaskQuestionActivity again = open(TaskQuestionActivity.class, intent);
        ((LinearLayout) row(again, R.id.recyclerview_task_question, 0).findViewById(R.id.item_answers)).getChildAt(0).performClick();
        ((LinearLayout) row(again, R.id.recyclerview_task_question, 1).findViewById(R.id.item_answers)).getChildAt(2).performClick();
        again.findViewById(R.id.tv_submit).performClick();
        TestBackend.await(() -> "问卷已提交".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }
}

/*
 * Shows the task earnings screen. It fetches task info from the server and fills a vertical
 * featured-task list, a two-column task-type grid and the cash-coupon balance header, and it
 * handles withdraw taps. loadTaskInfo is the single entry point for data: it runs on create, on
 * every resume, on a TaskRefreshMessageEvent and when the empty-state layout is tapped, and each
 * response replaces taskEntity and rebinds the views. The withdraw button reads taskEntity, so a
 * tap before the first successful load does nothing. The guide image pulses while the balance is
 * at least 0.3 and is hidden otherwise.
 */
package com.synevia.wzking.home.task;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.download.update.AccountManager;
import app.download.update.ClickUtils;
import app.download.update.DialogHelper;
import app.download.update.BoxTrackerReporter;
import app.download.update.Logger;
import app.download.update.NetworkUtils;
import app.download.update.WithdrawNavigator;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.liquid.box.BaseApplication;
import com.liquid.box.base.AppBoxBaseActivity;
import com.liquid.box.message.TaskRefreshMessageEvent;
import com.synevia.wzking.R;
import com.synevia.wzking.customview.CustomLinearLayoutManager;
import com.synevia.wzking.home.me.withdraw.WxWithdrawActivity;
import com.synevia.wzking.home.task.entity.TaskEntityNew;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskMoneyActivityNew extends AppBoxBaseActivity implements View.OnClickListener {
    private LinearLayout emptyLayout;
    private TextView topDescText;
    private TextView couponDescText;
    private TextView cashText;
    /**
     * Holds the last parsed response even when its code is not 1; onClick and onWithdrawClicked
     * read the balance and the extract info from it.
     */
    private TaskEntityNew taskEntity;
    private NestedScrollView scrollView;

    private RecyclerView taskRecycler;
    private NewTaskAdapter taskAdapter;

    private RecyclerView typeRecycler;
    private TaskTypeAdapter typeAdapter;
    private ImageView guideImage;

    @Override
    public String getPageId() {
        return "p_task_make_money";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_task_new);
        initViews();
        // Registration comes after initViews so that a main-thread event finds the views in place;
        // it is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        loadTaskInfo();
    }

    private void loadTaskInfo() {
        // Without a network the request is skipped and the empty layout is shown; tapping that
        // layout calls this method again.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showEmptyState(true);
            return;
        }
        RetrofitHttpManager.post("http://api.example/tasks/new_task_info")
                .execute(new SimpleCallBack<String>() {

                    @Override
                    public void onError(ApiException e) {
                        showEmptyState(true);

                    }

                    @Override
                    public void onSuccess(String response) {
                        Logger.log("task", "task list=" + response);
                        try {
                            // A parse exception, a null result and a code other than 1 all lead to
                            // the empty state; only code 1 binds data.
                            taskEntity = new Gson().fromJson(response, TaskEntityNew.class);
                            if (taskEntity != null && taskEntity.getCode() == 1) {
                                showEmptyState(false);
                                bindData(taskEntity.getData());
                            } else {
                                showEmptyState(true);
                            }
                        } catch (Exception e) {
                            showEmptyState(true);
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the screen, so balance changes made on the withdraw or task
        // screens show up here. On first launch this runs right after the onCreate load.
        loadTaskInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final TaskRefreshMessageEvent event) {
        loadTaskInfo();
    }

    /**
     * Each section is bound only when its part of the response is non-null, so a missing section
     * keeps what the previous load showed. Adapters are created on the first load and then reused
     * with the new lists. The type adapter's setItems notifies by itself, while the featured
     * adapter is notified here.
     */
    private void bindData(TaskEntityNew.DataBean data) {
        if (data.getTask_info_jingxuan() != null) {
            if (taskAdapter == null) {
                taskAdapter = new NewTaskAdapter(this, data.getTask_info_jingxuan());
                taskRecycler.setAdapter(taskAdapter);
            } else {
                taskAdapter.setItems(data.getTask_info_jingxuan());
                taskAdapter.notifyDataSetChanged();
            }
        }
        if (data.getTask_list() != null) {
            if (typeAdapter == null) {
                typeAdapter = new TaskTypeAdapter(this, data.getTask_list());
                typeRecycler.setAdapter(typeAdapter);
            } else {
                typeAdapter.setItems(data.getTask_list());
            }
        }
        if (data.getTx_info() != null) {
            // Shown with two decimals: a balance of 0.3 shows as 0.30. An empty desc or
            // coupon_desc keeps the text already on screen.
            cashText.setText(String.format("%.2f", data.getTx_info().getCash_coupon_balance()));
            if (!TextUtils.isEmpty(data.getTx_info().getDesc())) {
                topDescText.setText(data.getTx_info().getDesc());
            }
            if (!TextUtils.isEmpty(data.getTx_info().getCoupon_desc())) {
                couponDescText.setText(data.getTx_info().getCoupon_desc());
            }
            // Uses the same threshold as the withdraw button: 0.30 starts the pulse, and 0.29
            // stops and hides it.
            if (data.getTx_info().getCash_coupon_balance() >= 0.3) {
                startGuideAnimation(true);
            } else {
                stopGuideAnimation();
            }
        }
    }

    private void initViews() {
        findViewById(R.id.btn_withdraw).setOnClickListener(this);
        cashText = findViewById(R.id.tv_cash);
        topDescText = findViewById(R.id.tv_top_desc);
        couponDescText = findViewById(R.id.tv_top_change);
        emptyLayout = findViewById(R.id.layout_net_empty);
        scrollView = findViewById(R.id.nestedScrollView);
        guideImage = findViewById(R.id.iv_guide_withdraw);

        //精选任务
        taskRecycler = findViewById(R.id.task_recycler);
        LinearLayoutManager manager = new CustomLinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        taskRecycler.setLayoutManager(manager);
        // Both lists sit inside the NestedScrollView, so their own nested scrolling is off and the
        // outer view scrolls the whole page. They are also kept from taking focus.
        taskRecycler.setNestedScrollingEnabled(false);
        taskRecycler.clearFocus();
        taskRecycler.setFocusable(false);
        taskRecycler.setFocusableInTouchMode(false);
        //任务列表
        typeRecycler = findViewById(R.id.type_recycler);
        GridLayoutManager typeManager = new GridLayoutManager(this, 2);
        typeRecycler.setLayoutManager(typeManager);
        typeRecycler.setNestedScrollingEnabled(false);
        typeRecycler.clearFocus();
        typeRecycler.setFocusable(false);
        typeRecycler.setFocusableInTouchMode(false);

        findViewById(R.id.btn_personal_settings_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The running pulse. It is kept so that a restart, stopGuideAnimation and onDestroy can cancel
     * it.
     */
    private AnimatorSet guideAnimatorSet;

    /**
     * With is_has false nothing happens. Otherwise it scales 1 → 1.15 → 1 in both axes over 500 ms
     * and repeats until the next start, stopGuideAnimation or onDestroy cancels it.
     */
    private void startGuideAnimation(boolean is_has) {
        if (is_has) {
            guideImage.setVisibility(View.VISIBLE);
            // Every reload with a qualifying balance calls this again, so the old set with its
            // infinite animators is cancelled before it is replaced.
            if (guideAnimatorSet != null) {
                guideAnimatorSet.cancel();
            }
            AnimatorSet set = new AnimatorSet();
            guideAnimatorSet = set;
            ObjectAnimator pv_x, pv_y;
            pv_x = ObjectAnimator.ofFloat(guideImage, "scaleX", 1, 1.15F, 1);
            pv_y = ObjectAnimator.ofFloat(guideImage, "scaleY", 1, 1.15F, 1);
            pv_x.setRepeatCount(ValueAnimator.INFINITE);
            pv_y.setRepeatCount(ValueAnimator.INFINITE);
            set.setDuration(500);
            set.setInterpolator(new DecelerateInterpolator());
            set.play(pv_x).with(pv_y);
            guideImage.bringToFront();
            set.start();
        }
    }

    private void stopGuideAnimation() {
        // Acts only while the image is visible, so repeated calls after it is hidden do nothing.
        if (guideImage != null && guideImage.getVisibility() == View.VISIBLE) {
            guideImage.clearAnimation();
            if (guideAnimatorSet != null) {
                guideAnimatorSet.cancel();
            }
            guideImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels the infinitely repeating pulse so that it stops together with the activity.
        if (guideAnimatorSet != null) {
            guideAnimatorSet.cancel();
        }
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this).statusBarColor(R.color.setting_title_bg).statusBarDarkFont(true).fitsSystemWindows(true).init();
    }

    private void showEmptyState(boolean empty) {
        if (empty) {
            // INVISIBLE keeps the scroll view's space in the layout, and the click listener turns
            // the empty layout into a retry button.
            scrollView.setVisibility(View.INVISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadTaskInfo();
                }
            });
        } else {
            scrollView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_withdraw) {
            // task info not loaded yet
            if (taskEntity == null || taskEntity.getData() == null || taskEntity.getData().getTx_info() == null) {
                return;
            }
            // A balance below 0.3, such as 0.25, only shows a short toast and does not navigate.
            if (taskEntity.getData().getTx_info().getCash_coupon_balance() >= 0.3) {
                onWithdrawClicked(view);
            } else {
                Toast.makeText(BaseApplication.getContext(), "佣金不足，快去做任务赚佣金吧", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Drops the tap when ClickUtils.isFastClick reports one for this view id, reports the click,
     * and then requires a logged-in, non-guest account; otherwise it shows the login dialog.
     */
    private void onWithdrawClicked(View v) {
        if (ClickUtils.isFastClick(v.getId()))
            return;
        BoxTrackerReporter.reportEvent("b_click_cashing_btn", null);
        if (AccountManager.getInstance().isLoggedIn() && !AccountManager.getInstance().isGuest()) {
            TaskEntityNew.DataBean.ExtractInfoBean extract_info = taskEntity.getData().getExtract_info();
            // The pulse stops before the screen is left; onResume reloads and restarts it if the
            // balance still qualifies.
            stopGuideAnimation();
            double cash_coupon_balance = taskEntity.getData().getTx_info().getCash_coupon_balance();
            // A balance above 1, such as 1.5, opens WxWithdrawActivity with the full extract info
            // and also stores the amount in AccountManager.withdrawAmount. A balance from 0.3 up
            // to exactly 1.0 goes through WithdrawNavigator instead. Both paths set the extract
            // type first.
            if (cash_coupon_balance > 1) {
                AccountManager.withdrawAmount = cash_coupon_balance;
                AccountManager.getInstance().setExtractType(extract_info.getExtract_type());
                WxWithdrawActivity.startWithDrawActivity(TaskMoneyActivityNew.this, cash_coupon_balance, "personal", extract_info.getType(),
                        extract_info.getWithdraw_tips(), extract_info.getMutable_fields(), extract_info.getNeed_fields(), extract_info.getReject_desc(),
                        extract_info.getClause(), extract_info.getClause_url(), false);
            } else {
                AccountManager.getInstance().setExtractType(extract_info.getExtract_type());
                WithdrawNavigator.startWithdraw(TaskMoneyActivityNew.this, cash_coupon_balance, extract_info.getBox_tx_type(), extract_info.getExtract_type(), 1);
            }
        } else {
            DialogHelper.showLoginDialog(this);
        }
    }
}

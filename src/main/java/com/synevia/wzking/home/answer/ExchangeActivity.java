/*
 * Shows the exchange page: it requests the page data, fills the award carousel, sign-in row,
 * novice tasks, balance area, video task, other rewards and the detail area under the carousel,
 * and reacts to taps. Data goes from requestHomeData through Gson into bindData, which keeps the
 * result in dataBean and feeds the adapters. Choosing an award calls bindSelectedAward, which
 * reads dataBean and sets awardId, exchangeState and toastMessage for onClick to use. Two
 * CountDownTimers run, one for the video-task cooldown and one for the selected award's expiry,
 * and each asks for fresh data when it ends. A resume, the retry view and an EventBus event with
 * code 1 also ask for fresh data; onCreate registers with EventBus and onDestroy unregisters and
 * stops every timer and animator.
 */
package com.synevia.wzking.home.answer;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.download.update.AdShowHelper;
import app.download.update.ApiCallBack;
import app.download.update.AppConfig;
import app.download.update.BlindBoxDialog;
import app.download.update.BoxScreenManager;
import app.download.update.BoxTrackerReporter;
import app.download.update.ClickUtils;
import app.download.update.ColorTextUtils;
import app.download.update.CountdownFormatter;
import app.download.update.DensityUtils;
import app.download.update.DialogHelper;
import app.download.update.ImageLoader;
import app.download.update.Logger;
import app.download.update.NetworkUtils;
import app.download.update.PrefsHelper;
import app.download.update.TimeFormatUtils;
import app.download.update.ToastUtils;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.appbox.retrofithttp.model.CacheMode;
import com.appbox.retrofithttp.request.PostRequest;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.liquid.box.BaseApplication;
import com.liquid.box.base.AppBoxBaseActivity;
import com.liquid.box.message.FragmentRefreshMessageEvent;
import com.liquid.box.x5Webview.X5WebViewActivity;
import com.synevia.wzking.R;
import com.synevia.wzking.customview.CenterLayoutManager;
import com.synevia.wzking.customview.CustomLinearLayoutManager;
import com.synevia.wzking.customview.HIndicators;
import com.synevia.wzking.home.answer.adapter.ExchangeMoreSkinAdapter;
import com.synevia.wzking.home.answer.adapter.ExchangeNewTaskAdapter;
import com.synevia.wzking.home.answer.adapter.ExchangeOtherRewardAdapter;
import com.synevia.wzking.home.answer.adapter.ExchangeRewardItemAdapter;
import com.synevia.wzking.home.answer.adapter.ExchangeSignAdapter;
import com.synevia.wzking.home.answer.adapter.ExchangeTaskAdapter;
import com.synevia.wzking.home.answer.adapter.LevelDescAdapter;
import com.synevia.wzking.home.answer.entity.BlindBoxEntity;
import com.synevia.wzking.home.answer.entity.ExchangeDataEntry;
import com.synevia.wzking.home.answer.entity.ExchangeEntry;
import com.synevia.wzking.home.me.setting.PersonalSettingsActivity;
import com.synevia.wzking.home.me.setting.PersonalSettingsReviewActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 兑换页面
 */
public class ExchangeActivity extends AppBoxBaseActivity implements View.OnClickListener{

    /**
     * Stops requestHomeData from sending a second request while one is pending. It is set just
     * before the post and cleared on error or when the response handler starts, so a call made in
     * between returns at once and is not queued.
     */
    protected AtomicBoolean requesting = new AtomicBoolean(false);
    private TextView universalCountText,universalDescText, answerBtnText,answerNumberText,answerBtn1Text,taskTimeText,descText
            ,date1Text,titleText,dateText,progressText,levelDescText,showLevelText,levelDesc1Text;
    private ImageView levelImage;
    private View answerBtnBg,exchangeBtn,exchangeLevelBtn,levelDescLayout,levelLineView,topBgView;
    /**
     * Copied from the server's can_watch_video flag on each bind that has the balance section.
     * When true, the answer button plays a rewarded video with adType; when false, the same button
     * closes the page.
     */
    private boolean canWatchVideo = false;
    /**
     * Ad type string of the balance section, passed to playRewardVideo from the answer button. It
     * stays null until a bind includes that section and is only replaced when a later bind has it
     * again.
     */
    private String adType;
    private RecyclerView rewardRecycler,signRecycler,newTaskRecycler,taskRecycler,otherRewardRecycler,levelRecycler;
    private ExchangeRewardItemAdapter rewardAdapter;
    /**
     * List handed to the exchange dialog together with balance. Each bind with an award list
     * replaces it with the server's wn award list, which is a different list from the one the
     * carousel shows.
     */
    private List<ExchangeEntry.DataBean.AwardListBean> awardList;
    /**
     * Balance exactly as the server sends it, "0" until the first bind with the balance section.
     * It goes to the exchange dialog without being parsed.
     */
    private String balance = "0";
    private TextView guideText;
    private TextView guideButton;
    private ImageView guideImage;
    private TextView answerLevelBtnText;
    /**
     * Seconds left before the task video may be watched again. bindData works it out from the
     * server's count_down timestamp and taskCountDownTimer lowers it by one per tick. onWatchVideo
     * refuses while the value is from 1 to 119.
     */
    private long remainingSeconds = 0;
    private HIndicators rewardIndicators,signIndicators;
    private TextView signDateText,statusText;
    private ExchangeSignAdapter signAdapter;
    private ExchangeNewTaskAdapter newTaskAdapter;
    private AnimatorSet bgAnimatorSet,answerBtnAnimatorSet,pulseAnimatorSet;
    private RelativeLayout answerLevelLayout,taskLayout,progressLayout,progressTestLayout;
    private LinearLayout showLevelLayout,answerTimeLayout,netEmptyLayout;
    private NestedScrollView contentScroll;
    private View newTaskLayout,guideLayout,lineView,rootView;
    private CountDownTimer taskCountDownTimer,levelCountDownTimer;
    /**
     * Makes onResume skip the first resume, because onCreate has already sent the first request.
     * Every later resume refreshes the page.
     */
    private boolean firstResume = true;
    private View leftLine,rightLine;
    private RelativeLayout moreSkinLayout,noFullLayout,fullLayout,newTaskContainer,fullLevelLayout,answerLayout;
    private ExchangeTaskAdapter exchangeTaskAdapter;

    /**
     * Last page data passed to bindData. It is stored even when null, so bindSelectedAward stops
     * early until a bind brings real data.
     */
    private ExchangeEntry.DataBean dataBean;
    /**
     * Common skin info of the current page, copied from dataBean in bindSelectedAward. Both
     * more-skin buttons read it and do nothing while it is null.
     */
    private ExchangeEntry.DataBean.CommonInfoBean commonInfo;
    /**
     * Server message for the selected award. It is shown when an exchange is refused and passed to
     * the countdown dialog, and an empty value falls back to a fixed message.
     */
    private String toastMessage;

    private TextView answerTimeText,answerLevelTimeText;
    private LinearLayout answerLevelTimeLayout;

    /**
     * Registers with EventBus first, so onMessageEvent receives refresh and close events for the
     * whole life of the page; onDestroy unregisters. initViews must run before requestHomeData
     * because it reads the "from" extra that decides the request parameters.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //注册事件监听
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_exchange);
        initViews();


        awardList = new ArrayList<>();
        levelDetailsList = new ArrayList<>();

        // Sends the first request. With the cache mode set there, a stored copy can fill the page
        // before the network reply arrives.
        requestHomeData();

    }

    /**
     * Finds each view once and routes the clickable ones to this activity's onClick, which
     * dispatches on view id. It also sets up the layout managers of every list and reads the entry
     * source into entryFrom. Views that bindData and bindSelectedAward change later are kept in
     * fields here.
     */
    private void initViews() {
        findViewById(R.id.img_setting).setOnClickListener(this);
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.img_rule).setOnClickListener(this);
        findViewById(R.id.layout_answer_btn).setOnClickListener(this);
        findViewById(R.id.layout_exchange).setOnClickListener(this);
        findViewById(R.id.tv_answer).setOnClickListener(this);
        findViewById(R.id.lay_record).setOnClickListener(this);
        findViewById(R.id.tv_other_reward_title).setOnClickListener(this);
        findViewById(R.id.layout_answer).setOnClickListener(this);

        answerLevelLayout = findViewById(R.id.layout_answer_level);
        limitText = findViewById(R.id.tv_limit);
        answerLevelLayout.setOnClickListener(this);

        showLevelLayout = findViewById(R.id.lay_show_level);
        showLevelLayout.setOnClickListener(this);


        answerLayout = findViewById(R.id.layout_answer);
        lineView =  findViewById(R.id.view_line);

        rootView = findViewById(R.id.rootview);
        topBgView = findViewById(R.id.view_top_bg);
        // Review UI mode 1 only changes the root colour and the top background here;
        // initImmersionBar sets the matching status bar.
        if(AppConfig.reviewingUi == 1){
            //审核版本配置
            rootView.setBackgroundColor(Color.parseColor("#A4DDDF"));

            topBgView.setBackgroundResource(R.drawable.exchange_review_top_bg);

        }

        netEmptyLayout = findViewById(R.id.layout_net_empty);
        contentScroll = findViewById(R.id.layout_content);
        rewardRecycler = findViewById(R.id.recycler_reward);
        // The item-selected listener in bindData casts this layout manager back to
        // CenterLayoutManager to smooth-scroll, so it has to stay that type.
        CenterLayoutManager rewardLayoutManager = new CenterLayoutManager(this,RecyclerView.HORIZONTAL, false);
        rewardRecycler.setLayoutManager(rewardLayoutManager);
        rewardIndicators = findViewById(R.id.item_indicators);
        // Each indicator view is bound to its own recycler right after that recycler gets its
        // layout manager.
        rewardIndicators.bindRecyclerView(rewardRecycler);

        signRecycler = findViewById(R.id.recycler_sign);
        CustomLinearLayoutManager signLayoutManager = new CustomLinearLayoutManager(this);
        signLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        signRecycler.setLayoutManager(signLayoutManager);

        signIndicators = findViewById(R.id.sign_indicators);
        signIndicators.bindRecyclerView(signRecycler);

        signDateText = findViewById(R.id.tv_sign_date);

        newTaskRecycler = findViewById(R.id.recycler_new_task);
        CustomLinearLayoutManager newTaskLayoutManager = new CustomLinearLayoutManager(this);
        newTaskLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        newTaskRecycler.setLayoutManager(newTaskLayoutManager);
        newTaskContainer = findViewById(R.id.lay_new_task);
        leftLine = findViewById(R.id.line_left);
        rightLine = findViewById(R.id.line_right);

        universalCountText = findViewById(R.id.tv_universal_count);
        universalDescText = findViewById(R.id.tv_universal_desc);
        answerBtnText = findViewById(R.id.tv_answer_btn);
        answerBtnBg = findViewById(R.id.tv_answer_btn_bg);
        answerNumberText = findViewById(R.id.tv_answer_number);
        exchangeBtn  = findViewById(R.id.exchange_btn);
        date1Text  = findViewById(R.id.tv_date1);


        taskRecycler = findViewById(R.id.recycler_task);
        CustomLinearLayoutManager taskLayoutManager = new CustomLinearLayoutManager(this);
        taskLayoutManager.setOrientation(RecyclerView.VERTICAL);
        taskRecycler.setLayoutManager(taskLayoutManager);
        taskLayout = findViewById(R.id.lay_task);

        taskTimeText = findViewById(R.id.tv_task_time);
        descText = findViewById(R.id.tv_desc);

        otherRewardRecycler = findViewById(R.id.recycler_other_reward);
        // Other rewards are laid out in a fixed two-column grid, unlike the skin grid, whose span
        // count bindData changes.
        GridLayoutManager gridLayoutManager  = new GridLayoutManager(this, 2);

        otherRewardRecycler.setLayoutManager(gridLayoutManager);


        titleText  = findViewById(R.id.tv_title);
        dateText  = findViewById(R.id.tv_date);
        progressText  = findViewById(R.id.tv_progress);
        answerBtn1Text  = findViewById(R.id.tv_answer_btn1);
        progressLayout  = findViewById(R.id.lay_progress);
        progressTestLayout = findViewById(R.id.lay_progress_test);

        levelImage  = findViewById(R.id.img_level);
        statusText  = findViewById(R.id.tv_status);
        levelDescText  = findViewById(R.id.tv_level_desc);
        answerLevelBtnText  = findViewById(R.id.tv_answer_level_btn1);
        levelDesc1Text  = findViewById(R.id.tv_level_desc1);
        exchangeLevelBtn  = findViewById(R.id.exchange_level_btn);
        showLevelText  = findViewById(R.id.tv_show_level);
        levelLineView  = findViewById(R.id.level_line);
        levelDescLayout  = findViewById(R.id.lay_level_desc);

        showStatusImage  = findViewById(R.id.img_show_status);
        levelRecycler = findViewById(R.id.recyvlerview_level);
        levelProgressText = findViewById(R.id.tv_level_progress);
        levelProgressBar = findViewById(R.id.progress_level);

        CustomLinearLayoutManager levelLayoutManager = new CustomLinearLayoutManager(this);
        levelLayoutManager.setOrientation(RecyclerView.VERTICAL);
        levelRecycler.setLayoutManager(levelLayoutManager);
        // The level detail adapter is created once here; bindSelectedAward later only gives it new
        // data.
        levelDescAdapter = new LevelDescAdapter(this,levelDetailsList);
        levelRecycler.setAdapter(levelDescAdapter);

        // An entry source of 1 adds the is_exchange_card parameter to every home request. Any
        // other value, including 0 when the extra is missing, sends no extra parameter.
        entryFrom = getIntent().getIntExtra("from", 0);

        answerLevelTimeLayout  = findViewById(R.id.layout_answer_level_time_ll);
        answerLevelTimeText  = findViewById(R.id.layout_answer_level_time_tv);

        answerTimeLayout  = findViewById(R.id.layout_answer_time_ll);
        answerTimeText  = findViewById(R.id.layout_answer_time_tv);


        //更多皮肤
        moreSkinLayout = findViewById(R.id.lay_more_skin);
        moreSkinStatusText = findViewById(R.id.tv_more_skin_status);

        moreSkinRecycler = findViewById(R.id.more_skin_recycler_view);
        // Span count starts at 3. bindData switches it between 2 and 3 according to pack_flag, so
        // the manager is kept in a field.
        skinLayoutManager  = new GridLayoutManager(this, 3);

        moreSkinRecycler.setLayoutManager(skinLayoutManager);

        moreSkinBtn = findViewById(R.id.more_skin_btn);
        moreSkinBtn.setOnClickListener(this);
        moreSkinContentText = findViewById(R.id.tv_more_skin_content);

        noFullLayout = findViewById(R.id.more_skin_no_full_rl);
        fullLayout = findViewById(R.id.more_skin_full_rl);
        fullLevelLayout = findViewById(R.id.lay_progress_full_level);

        noFullTitleText = findViewById(R.id.more_skin_no_full_title);
        fullContentText = findViewById(R.id.more_skin_full_content);

        fullLevelStatusText = findViewById(R.id.lay_progress_full_level_status);
        noFullContentText = findViewById(R.id.more_skin_no_full_content);
        fullLevelDescText = findViewById(R.id.lay_progress_full_level_desc);

        noFullProgressBar = findViewById(R.id.more_skin_no_full_progress);
        fullLevelProgressBar = findViewById(R.id.lay_progress_full_level_progress);

        noFullProgressText = findViewById(R.id.more_skin_no_full_progress_tv);
        fullLevelProgressText =  findViewById(R.id.lay_progress_full_tv_level_progress);

        moreSkinBtnView = findViewById(R.id.more_skin_btn_view);
        fullLevelDetailText = findViewById(R.id.lay_progress_full_tv_level_detail);
        moreSkinGoSingBtn = findViewById(R.id.more_skin_go_sing);
        moreSkinGoSingBtn.setOnClickListener(this);

        fullGoSingBtn = findViewById(R.id.more_skin_full_go_sing);
        fullGoSingBtn.setOnClickListener(this);
        fullLevelImage = findViewById(R.id.lay_progress_full_level_img);

        findViewById(R.id.lay_progress_full_tv_level_btn1).setOnClickListener(this);

        newTaskLayout = findViewById(R.id.lay_new_task_rl);

        // The overlay is given this listener but onClick has no case for its id, so a tap on the
        // overlay does nothing and does not reach the page under it. Only the guide button closes
        // it.
        guideLayout = findViewById(R.id.layout_exchange_guide_rl);
        guideLayout.setOnClickListener(this);
        guideText = findViewById(R.id.layout_exchange_tv_guide_tv);
        guideButton = findViewById(R.id.layout_exchange_tv_guide);
        guideImage = findViewById(R.id.img_guide_item);
        guideButton.setOnClickListener(this);
    }

    /**
     * @param countingDown 当前是否是倒计时状态
     * @param time  倒计时剩余时间
     */
    private void updateAnswerLevelLayout(int adType, boolean countingDown, long time) {

        // Sets the top margin of the answer area and shows or hides the countdown row, but does
        // not start a timer. adType 1 uses the level time row and any other value uses the normal
        // one; this int parameter hides the String field of the same name. A result other than -1
        // raises the area by 20 dp and sets countingDown, so taps go to interceptIfCounting. A
        // result of -1 restores a top margin of 13 dp or 14 dp.
        long remainingTime = calcRemainingTime(time, countingDown);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)answerLevelLayout.getLayoutParams();
        if(adType == 1){

            if(remainingTime != -1){
                layoutParams.topMargin = DensityUtils.dp2px(this, -20);
                answerLevelTimeLayout.setVisibility(View.VISIBLE);
                this.countingDown = true;

            }else{
                layoutParams.topMargin = DensityUtils.dp2px(this, 13);
                answerLevelTimeLayout.setVisibility(View.GONE);
                this.countingDown = false;
            }

        }else {
            if(remainingTime != -1){
                layoutParams.topMargin = DensityUtils.dp2px(this, -20);
                answerTimeLayout.setVisibility(View.VISIBLE);
                this.countingDown = true;

            }else{
                layoutParams.topMargin = DensityUtils.dp2px(this, 14);
                answerTimeLayout.setVisibility(View.GONE);
                this.countingDown = false;
            }
        }
    }

    /**
     * Makes the same layout choice as updateAnswerLevelLayout and also runs the visible timer. Any
     * earlier timer is cancelled first so two timers never write the same text. In the normal
     * layout the margin while counting is 12 dp here, not -20 dp. It reads and moves lastTickTime
     * through calcRemainingTime, so calling it again measures only the time since the previous
     * call.
     */
    private void startLevelCountDown(int adType, boolean countingDown, long time) {

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)answerLevelLayout.getLayoutParams();
        if(levelCountDownTimer != null){
            levelCountDownTimer.cancel();
            levelCountDownTimer = null;
        }
        // One pattern serves the ticks of both timers and holds only minutes and seconds.
        final SimpleDateFormat format = new SimpleDateFormat("mm:ss");

        long remainingTime = calcRemainingTime(time, countingDown);
        if(adType == 1){
            if(remainingTime != -1){
                layoutParams.topMargin = DensityUtils.dp2px(this, -20);
                answerLevelTimeLayout.setVisibility(View.VISIBLE);


                // CountDownTimer calls onTick about every 1000 ms until remainingTime has passed,
                // then calls onFinish.
                levelCountDownTimer=new CountDownTimer(remainingTime, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Each tick stores the time left in remainingMillis so the countdown
                        // dialog opened by interceptIfCounting can show it.
                        ExchangeActivity.this.remainingMillis = millisUntilFinished;

                        String timeText = TimeFormatUtils.format(millisUntilFinished, format);
                        answerLevelTimeText.setText(timeText);
                    }
                    @Override
                    public void onFinish() {
                        ExchangeActivity.this.remainingMillis = 0;
                        answerLevelTimeText.setText("00:00");

                        cancel();
                        ExchangeActivity.this.countingDown = false ;
                        // When the expiry ends, the page is requested again. The new bind calls
                        // this method again for the selected award and may start a new timer or
                        // hide the row.
                        requestHomeData();
                    }
                };
                levelCountDownTimer.start();
                this.countingDown = true;
            }else{
                layoutParams.topMargin = DensityUtils.dp2px(this, 13);
                answerLevelTimeLayout.setVisibility(View.GONE);
                this.countingDown = false;
            }

        }else {
            if(remainingTime != -1){
                layoutParams.topMargin = DensityUtils.dp2px(this, 12);
                answerTimeLayout.setVisibility(View.VISIBLE);

                levelCountDownTimer=new CountDownTimer(remainingTime, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        ExchangeActivity.this.remainingMillis = millisUntilFinished;
                        String timeText = TimeFormatUtils.format(millisUntilFinished, format);
                        answerTimeText.setText(timeText);
                    }
                    @Override
                    public void onFinish() {
                        ExchangeActivity.this.remainingMillis = 0;
                        answerTimeText.setText("00:00");

                        cancel();
                        ExchangeActivity.this.countingDown = false ;
                        requestHomeData();
                    }
                };
                levelCountDownTimer.start();

                this.countingDown = true;
            }else{
                layoutParams.topMargin = DensityUtils.dp2px(this, 14);
                answerTimeLayout.setVisibility(View.GONE);
                this.countingDown = false;
            }
        }


    }


    /**
     * Returns the milliseconds still to count, or -1 when no countdown applies or it has already
     * ended. Example: the first call with time 60000 and countingDown true stores now in
     * lastTickTime and returns 60000. A call 5000 ms later, again with time 60000, returns 55000
     * and moves lastTickTime to now. A call 70000 ms after that returns -1 and leaves lastTickTime
     * as it was.
     */
    private long calcRemainingTime(long time, boolean countingDown) {
        long remaining = time;
        //如果之前倒计时中，那么计算处理当前的时间，不能每次都是初始值
        if(countingDown){
            //用之前保存的倒计时结束时间,减去上次计算保存的时间

            if(lastTickTime == -1){
                //第一次计算
                lastTickTime = System.currentTimeMillis();
                remaining = time;
            }else{
                // Only the time since the previous positive call is subtracted, not the time since
                // the first call.
                remaining = time - (System.currentTimeMillis()- lastTickTime);

                // Only a positive result moves lastTickTime, so after an expiry the next call
                // still measures from the last positive call.
                if(remaining > 0){
                    lastTickTime = System.currentTimeMillis();
                }else {
                    //小于0，表示已经结束了
                    remaining = -1;
                }
            }

        }else{
            //其他情况表示不是倒计时中
            remaining = -1;
        }
        return remaining;
    }

    /**
     * Views of the more-skin section, found in initViews. bindSelectedAward fills them according
     * to the common info status.
     */
    private TextView moreSkinBtn,moreSkinContentText,moreSkinStatusText,
            noFullTitleText,fullContentText,noFullContentText,noFullProgressText,fullLevelProgressText,
            moreSkinGoSingBtn,fullGoSingBtn;
    private TextView fullLevelDescText,fullLevelStatusText,fullLevelDetailText;
    private View moreSkinBtnView;
    private RecyclerView moreSkinRecycler;
    private GridLayoutManager skinLayoutManager;
    private ExchangeMoreSkinAdapter moreSkinAdapter;
    /**
     * Backing list of the more-skin grid, rebuilt on each selection from the server's skins with
     * the selected award inserted as an extra first entry.
     */
    private List<ExchangeEntry.DataBean.SkinLiBean> skinList;
    /**
     * Award bound most recently. Its fragment string is parsed as a number and compared with 100
     * to decide whether the skin set counts as complete.
     */
    private ExchangeEntry.DataBean.AwardListBean selectedAward;
    private ProgressBar noFullProgressBar,fullLevelProgressBar;
    private ImageView fullLevelImage,showStatusImage;

    /**
     * Kept so getMoreSkinDialogFromServer can drop a result while a dialog it opened earlier is
     * still showing.
     */
    private BlindBoxDialog blindBoxDialog;

    /**
     * Position last reported by the carousel's selection listener. When the same position is
     * reported again, the smooth scroll is skipped.
     */
    private int lastPosition = -1;

    private int entryFrom;


    /**
     * Fetches the page data and hands it to bindData. With no network it shows the retry view and
     * returns before requesting is touched. A reply with code 1 hides the retry view and binds. A
     * code other than 1 changes nothing on screen. A reply that fails to parse, or parses to null,
     * throws inside the try and shows the retry view.
     */
    private void requestHomeData(){
        if (!NetworkUtils.isNetworkAvailable(ExchangeActivity.this)) {
            //网络错误
            setEmptyState(true);
            return;
        }
        if (requesting.get()) {
            return;
        }
        requesting.set(true);
        PostRequest postRequest = RetrofitHttpManager.post("http://api.example/fragment/fragment_info");
        if(entryFrom == 1){
            postRequest.params("is_exchange_card", "1");
        }
        postRequest .setCacheMode(CacheMode.CACHEANDREMOTEDISTINCT)//同时请求缓存和网络(先缓存，接着访问网络)
                .setCacheKey("exchange_home_data");
        postRequest.execute(new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            @Override
            public void onError(ApiException e) {
                requesting.set(false);
                setEmptyState(true);
            }

            public void handleResponse(String result) {
                try{
                    // requesting is cleared before parsing, so a later refresh can start even if
                    // the parsing below fails.
                    requesting.set(false);
                    Logger.log("ExchangeTag", result);
                    Gson gson = new Gson();
                    ExchangeEntry fragmentEntity = gson.fromJson(result, ExchangeEntry.class);
                    if (fragmentEntity.getCode() == 1) {
                        setEmptyState(false);
                        bindData(fragmentEntity.getData());

                    }
                }catch (Exception e){
                    Logger.log("ExchangeTag", e.getMessage());
                    setEmptyState(true);
                }

            }
        });

    }

    /**
     * Fills every section from one response. Each section is skipped when its part of the data is
     * null. Adapters are created on the first bind and only given new data after that, so
     * listeners set when they are created stay in place. It returns before touching views when
     * isActive is false.
     */
    private void bindData(ExchangeEntry.DataBean data) {
        dataBean = data;

        if(data == null){
            return;
        }
        if(!isActive){
            return;
        }


        if(data.getAward_list() != null){
            // The check above is on award_list, but the value stored for the exchange dialog is
            // the wn award list; the carousel shows award_list.
            awardList = data.getWn_award_list();
            if(rewardAdapter == null){
                rewardAdapter = new ExchangeRewardItemAdapter(this, data.getAward_list(),0);
                // Tapping a carousel item rebinds the detail area under the carousel through
                // bindSelectedAward.
                rewardAdapter.setOnItemClickListener(new ExchangeRewardItemAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, ExchangeEntry.DataBean.AwardListBean award) {
                        bindSelectedAward(award);

                    }
                });
                rewardRecycler.setAdapter(rewardAdapter);
                // When the adapter reports a new selection, the carousel scrolls the item into
                // place, and targetPosition records it so later binds restart that award's
                // countdown.
                rewardAdapter.setOnItemSelectedListener(new ExchangeRewardItemAdapter.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(ExchangeEntry.DataBean.AwardListBean awardListBean, int position) {
                        if(position != lastPosition){
                            CenterLayoutManager layoutManager = (CenterLayoutManager)rewardRecycler.getLayoutManager();
                            if(layoutManager != null){
                                layoutManager.smoothScrollToPosition(rewardRecycler, new RecyclerView.State(), position);
                            }
                        }

                        lastPosition = position;
                        targetPosition = position;
                    }
                });
            }else{
                rewardAdapter.setData(data.getAward_list());
            }

            // On the first bind only, the carousel moves to the first award with is_exchange 3 and
            // a positive expire_time. For example, with states [1, 3 with expire 0, 3 with expire
            // 600], index 2 is picked. If nothing matches, targetPosition stays 0. Later binds
            // keep the user's choice.
            if(firstLoad){
                //默认找到倒计时的那个并选中
                for(int i=0; i<data.getAward_list().size(); i++){
                    ExchangeEntry.DataBean.AwardListBean listBean = data.getAward_list().get(i);
                    if(listBean.getDesc_info() != null){
                        if(listBean.getDesc_info().getIs_exchange() == 3 && listBean.getDesc_info().getExpire_time() > 0){
                            targetPosition = i;
                            break;
                        }
                    }
                }

                rewardRecycler.scrollToPosition(targetPosition);
                if(rewardAdapter != null){
                    rewardAdapter.setSelectedPosition(targetPosition);
                }
                firstLoad = false;
            }
        }


        if(data.getSign_in_task() != null){
            if(signAdapter == null){
                // The adapter is given the signed-day count along with the list; later binds
                // update both on the existing adapter.
                signAdapter = new ExchangeSignAdapter(this,data.getSign_in_task().getSign_list(), data.getSign_in_task().getSigned_day());
                signRecycler.setAdapter(signAdapter);
            }else {
                signAdapter.setSignedDay(data.getSign_in_task().getSigned_day());
                signAdapter.setData(data.getSign_in_task().getSign_list());
            }

            // Scrolls so items near the signed-day count are on screen. For example, 5 signed days
            // scroll to position 2, and 3 or fewer leave the row at its start.
            if(data.getSign_in_task().getSigned_day()>3){
                signRecycler.scrollToPosition(data.getSign_in_task().getSigned_day()-3);
            }

            // Html.fromHtml draws the signed-day count in the highlight colour inside the
            // sentence.
            String signText = "您已签到" + " <font color = '#EF6C58'>" + data.getSign_in_task().getSigned_day()+"</font>"+" 天";
            signDateText.setText(Html.fromHtml(signText));

        }

        // The novice section and its two side lines are shown or hidden together according to
        // whether the data has novice tasks.
        if(data.getNovice_task() != null){

            newTaskContainer.setVisibility(View.VISIBLE);
            leftLine.setVisibility(View.VISIBLE);
            rightLine.setVisibility(View.VISIBLE);

            if(newTaskAdapter == null){
                newTaskAdapter = new ExchangeNewTaskAdapter(this, data.getNovice_task());
                newTaskRecycler.setAdapter(newTaskAdapter);
            }else{
                newTaskAdapter.setData(data.getNovice_task());
            }

        }else{
            newTaskContainer.setVisibility(View.GONE);
            leftLine.setVisibility(View.GONE);
            rightLine.setVisibility(View.GONE);

        }

        if(data.getWn_fragment() != null){
            universalDescText.setText(data.getWn_fragment().getDesc());

            answerBtnText.setText(data.getWn_fragment().getLeft_btn());
            universalCountText.setText(""+data.getWn_fragment().getWn_fragment_balance());

            balance = data.getWn_fragment().getWn_fragment_balance();

            // The per-answer reward count comes from the guess section, read inside this branch of
            // the balance section.
            String textGuess = "当前答题获得碎片数：" + "<font color='#EF6C58'>"+ data.getGuess_fragment().getAward_count() +"</font>";
            answerNumberText.setText(Html.fromHtml(textGuess));

            canWatchVideo = data.getWn_fragment().getCan_watch_video() == 1;


            // Pulses the button and its background from scale 1 to 1.1 and back every 500 ms, with
            // no end. The sets are cancelled on the next bind, when video is no longer allowed and
            // in onDestroy.
            if(canWatchVideo){
                if(bgAnimatorSet != null){
                    bgAnimatorSet.cancel();
                }
                if(answerBtnAnimatorSet != null){
                    answerBtnAnimatorSet.cancel();
                }
                bgAnimatorSet = new AnimatorSet();
                ObjectAnimator anim_image_x = ObjectAnimator.ofFloat(answerBtnBg, "scaleX", 1f, 1.1f, 1f);
                ObjectAnimator anim_image_y = ObjectAnimator.ofFloat(answerBtnBg, "scaleY", 1f, 1.1f, 1f);
                anim_image_x.setRepeatCount(ObjectAnimator.INFINITE);
                anim_image_y.setRepeatCount(ObjectAnimator.INFINITE);
                bgAnimatorSet.setDuration(500);
                // 设置插值器
                bgAnimatorSet.setInterpolator(new DecelerateInterpolator());
                bgAnimatorSet.play(anim_image_x).with(anim_image_y);
                bgAnimatorSet.start();

                answerBtnAnimatorSet = new AnimatorSet();
                ObjectAnimator anim_x = ObjectAnimator.ofFloat(answerBtnText, "scaleX", 1f, 1.1f, 1f);
                ObjectAnimator anim_y = ObjectAnimator.ofFloat(answerBtnText, "scaleY", 1f, 1.1f, 1f);
                anim_x.setRepeatCount(ObjectAnimator.INFINITE);
                anim_y.setRepeatCount(ObjectAnimator.INFINITE);
                answerBtnAnimatorSet.setDuration(500);
                // 设置插值器
                answerBtnAnimatorSet.setInterpolator(new DecelerateInterpolator());
                answerBtnAnimatorSet.play(anim_x).with(anim_y);
                answerBtnAnimatorSet.start();



            }else{
                if(bgAnimatorSet != null){
                    bgAnimatorSet.cancel();
                }
                if(answerBtnAnimatorSet != null){
                    answerBtnAnimatorSet.cancel();
                }

            }


            // adType is only refreshed when the balance section is present, so an older value can
            // remain.
            adType = data.getWn_fragment().getAd_type();
        }


        if(data.getFragment_task() != null){
            taskLayout.setVisibility(View.VISIBLE);


            // The single task object is wrapped in a one-item list because the adapter takes a
            // list.
            List<ExchangeEntry.DataBean.FragmentTaskBean> taskBeans = new ArrayList<>();
            taskBeans.add(data.getFragment_task());

            if(exchangeTaskAdapter == null){
                exchangeTaskAdapter = new ExchangeTaskAdapter(this, taskBeans);
                taskRecycler.setAdapter(exchangeTaskAdapter);
            }else{
                exchangeTaskAdapter.setData(taskBeans);
            }

            // The listener is set again on every bind so it captures the latest data. It checks
            // the daily limit first and the cooldown second, then plays a video. A finished video
            // requests the reward with the task's own ad type, not the balance section's adType.
            exchangeTaskAdapter.setOnWatchVideoListener(new ExchangeTaskAdapter.OnWatchVideoListener() {
                @Override
                public void onWatchVideo() {
                    if(data.getFragment_task().isIs_limit()) {
                        ToastUtils.show(BaseApplication.getContext(), "已达上限，快去答题赢碎片", Toast.LENGTH_LONG);

                        return;
                    }
                    // The cooldown is treated as running only from 1 to 119 seconds; 0 or less
                    // means it is over.
                    if (remainingSeconds > 0 && remainingSeconds < 120) {
                        ToastUtils.show(BaseApplication.getContext(), "倒计时结束可看视频", Toast.LENGTH_LONG);

                        return;
                    }
                    Toast.makeText(BaseApplication.getContext(), "观看视频即可获得碎片奖励", Toast.LENGTH_LONG).show();

                    BoxTrackerReporter.reportEvent("b_click_task_reward", new HashMap<>());

                    BoxScreenManager.getInstance().showVideo(new BoxScreenManager.VideoCallback() {

                        @Override
                        public void onVideoFinish(String item, boolean success) {
                            if (!success) {
                                String toastDesc = "跳过视频,获取翻倍奖励失败";
                                ToastUtils.show(BaseApplication.getHostContext(), toastDesc, Toast.LENGTH_LONG);
                            } else {
                                AdShowHelper.requestReward(data.getFragment_task().getAd_type(), "", null, -1, success);
                            }
                        }

                        @Override
                        public void onVideoShow(String msg) {

                            HashMap<String, String> infoMap = new HashMap<>();
                            infoMap.put("dialogType", "oldDialog");
                            BoxTrackerReporter.reportEvent("b_show_video", infoMap);

                        }
                        @Override
                        public void onVideoClick(String item) {
                        }
                        @Override
                        public void onVideoClose(String item) {
                        }
                    }, BoxScreenManager.getCurrentActivity(), null);
                }
            });




            // A positive count_down is read as the moment, in epoch milliseconds, when the
            // cooldown began, and is compared with System.currentTimeMillis. Any running task
            // timer is cancelled before a new one may start.
            if(data.getFragment_task().getCount_down() > 0){
                if(taskCountDownTimer != null){
                    taskCountDownTimer.cancel();
                }

                // Example: count_down 30000 ms before now gives 120 - 30 = 90, which passes the
                // range check, so 90 is shown and counted down. 150 s before now gives -30, so
                // both texts are cleared and no timer runs.
                remainingSeconds = 120 - (int)((System.currentTimeMillis() - data.getFragment_task().getCount_down())/1000);

                Logger.log("ExchangeTag", remainingSeconds+"   "+data.getFragment_task().getCount_down());

                //判断下是否在1-120秒之内
                if(remainingSeconds <= 120 && remainingSeconds > 1){

                    String time = CountdownFormatter.format(remainingSeconds);
                    taskTimeText.setText(time);
                    descText.setText("后可再次看视频");
                    // The duration is Integer.MAX_VALUE so the timer does not end on its own.
                    // onTick does the counting through remainingSeconds and cancels the timer
                    // itself when the value reaches 0.
                    taskCountDownTimer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                            remainingSeconds--;

                            String time = CountdownFormatter.format(remainingSeconds);
                            taskTimeText.setText(time);
                            if(remainingSeconds <= 0){
                                cancel();

                                // When the cooldown ends, the page is requested again so the task
                                // section shows the server's new state.
                                requestHomeData();
                            }
                        }

                        @Override
                        public void onFinish() {
                        }
                    };
                    taskCountDownTimer.start();
                }else{
                    taskTimeText.setText("");
                    descText.setText("");

                }

            }else {

                // With no cooldown running, a task at its limit only shows the limit message.
                // Otherwise binding the page starts a rewarded video right away.
                if(data.getFragment_task().isIs_limit()){
                    taskTimeText.setText("");
                    descText.setText("今日已看10次，快去答题赢碎片吧");

                }else{
                    taskTimeText.setText("");
                    descText.setText("");

                    playRewardVideo(data.getFragment_task().getAd_type());
                }


            }
        }else{
            taskLayout.setVisibility(View.GONE);
        }


        // Other rewards get the adapter-once, setData-afterwards treatment like the other lists.
        if(data.getPost_exchange() != null){
            if(otherRewardAdapter == null){
                otherRewardAdapter = new ExchangeOtherRewardAdapter(this, data.getPost_exchange());
                otherRewardRecycler.setAdapter(otherRewardAdapter);
            }else{
                otherRewardAdapter.setData(data.getPost_exchange());
            }
        }

        // signDataShown is static, so once it is set, no later instance of this page in the same
        // process shows the sign-in dialog. The flag is set before the dialog appears, so the
        // extra request issued next cannot show it a second time.
        if(data.getSign_in_data() != null && !signDataShown && !TextUtils.isEmpty(data.getSign_in_data().getDesc())){
            signDataShown = true;

            // requesting was already cleared in the response handler, so this call sends a new
            // request straight away; its bind skips this block.
            requestHomeData();

            // In the novice variant of the dialog, its refresh callback closes this page.
            if(data.getSign_in_data().isIs_novice()){
                DialogHelper.showSignInDialog(this, data.getSign_in_data(), new DialogHelper.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        finish();
                    }
                });
            }else{
                DialogHelper.showSignInDialog(this, data.getSign_in_data());
            }
        }

        // Page-level detail texts. A non-zero doorFlag shows the test layout without setting text,
        // and otherwise the normal progress layout gets all four texts.
        if(data.getDesc_info() != null){

            if(!TextUtils.isEmpty(data.getDesc_info().getDesc_top())){
                if(AppConfig.doorFlag != 0){

                    progressLayout.setVisibility(View.GONE);
                    progressTestLayout.setVisibility(View.VISIBLE);

                }else {

                    progressLayout.setVisibility(View.VISIBLE);
                    progressTestLayout.setVisibility(View.GONE);

                    titleText.setText(Html.fromHtml(data.getDesc_info().getDesc_top()));
                    dateText.setText(Html.fromHtml(data.getDesc_info().getDesc_middle()));
                    progressText.setText(Html.fromHtml(data.getDesc_info().getDesc_bottom()));
                    answerBtn1Text.setText(Html.fromHtml(data.getDesc_info().getDesc_btn()));
                }
            }
        }

        // targetPosition is always 0 or more, so this runs on every bind whose award list holds
        // it and restarts the countdown of the selected award. The first argument picks the
        // layout: 1 for the level layout when doorFlag is non-zero, 2 for the normal answer layout.
        if(targetPosition >= 0 && data.getAward_list() != null && targetPosition < data.getAward_list().size()){

            ExchangeEntry.DataBean.AwardListBean listBean = data.getAward_list().get(targetPosition);

            if(listBean != null && listBean.getDesc_info() != null){
                if(!TextUtils.isEmpty(listBean.getDesc_info().getDesc_top())){
                    if(AppConfig.doorFlag != 0){
                        startLevelCountDown(1, listBean.getDesc_info().getIs_exchange() == 3, listBean.getDesc_info().getExpire_time()*1000);

                    }else {
                        startLevelCountDown(2, listBean.getDesc_info().getIs_exchange() == 3, listBean.getDesc_info().getExpire_time()*1000);

                    }
                }
            }
        }




        // pack_flag 2 gives a two-column skin grid with 20 dp side margins; any other value gives
        // three columns with no margins.
        if(data.getCommon_info() != null){

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)moreSkinRecycler.getLayoutParams();

            if(data.getCommon_info().getPack_flag() == 2){
                skinLayoutManager.setSpanCount(2);
                layoutParams.leftMargin = DensityUtils.dp2px(this,20);
                layoutParams.rightMargin = DensityUtils.dp2px(this,20);

            }else{
                skinLayoutManager.setSpanCount(3);
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = 0;
            }
        }
        // One-time guide: a stored flag of 1 shows it, and the flag is reset to 0 right away so
        // the guide does not come back on later binds.
        boolean isShow = PrefsHelper.getInt("file_user_data", "key_show_wn_guide", 0) == 1;
        if(isShow ){
            // Posted so the scroll runs after layout, when newTaskLayout has a measured top.
            contentScroll.post(() -> scrollToNewTask());

            guideLayout.setVisibility(View.VISIBLE);
            playPulseAnimation(guideImage);
            guideText.setText(Html.fromHtml("万能碎片*300已发送，点击<font color = '#EF6C58'>兑换心仪奖品</font>"));
            PrefsHelper.putInt("file_user_data", "key_show_wn_guide", 0);

        }

    }

    /**
     * Uses newTaskLayout's top within its parent plus 12 dp as the vertical scroll offset of the
     * content.
     */
    private void scrollToNewTask() {
        int y = newTaskLayout.getTop() + DensityUtils.dp2px(this, 12);
        contentScroll.scrollTo(0, y);
    }


    /**
     * Rebinds the detail area for one award. With no desc_top it hides every detail view and only
     * records the award id. If the page has common info it shows the skin section by status.
     * Otherwise it shows the level layout when doorFlag is non-zero, or the normal layout. The
     * exchangeState and toastMessage set here decide what the answer-area taps in onClick do.
     */
    private void bindSelectedAward(ExchangeEntry.DataBean.AwardListBean listBean) {

        if(listBean == null){
            return;
        }
        if(dataBean == null){
            return;
        }

        selectedAward = listBean;
        // An award without details hides both progress layouts and the skin section, so no text
        // from a previously selected award stays on screen.
        if(listBean.getDesc_info() == null || TextUtils.isEmpty(listBean.getDesc_info().getDesc_top())){
            titleText.setVisibility(View.GONE);
            dateText.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
            date1Text.setVisibility(View.GONE);

            answerLayout.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);

            progressLayout.setVisibility(View.GONE);
            progressTestLayout.setVisibility(View.GONE);
            moreSkinLayout.setVisibility(View.GONE);

            awardId = listBean.getId();

            return;
        }

        // Common info is read from the last bound page, not from the award, so every award on a
        // page shares it.
        commonInfo = dataBean.getCommon_info();


        if(commonInfo != null){
            moreSkinLayout.setVisibility(View.VISIBLE);

            progressLayout.setVisibility(View.GONE);
            progressTestLayout.setVisibility(View.GONE);

            moreSkinStatusText.setText(Html.fromHtml(listBean.getDesc_info().getDesc_top()));

            //皮肤列表
            List<ExchangeEntry.DataBean.SkinLiBean> commonSkinList = commonInfo.getSkin_li();
            // A null skin list returns before awardId is updated, so the previous award id is
            // kept.
            if(commonSkinList == null){
                return;
            }

            if(skinList == null){
                skinList = new ArrayList<>();
            }

            skinList.clear();
            skinList.addAll(commonSkinList);

            // The extra first entry is built from the selected award's title, icon and favour
            // flag; only an is_favor of "1" counts as true.
            ExchangeEntry.DataBean.SkinLiBean selectedSkinBean = new ExchangeEntry.DataBean.SkinLiBean();
            selectedSkinBean.setName(listBean.getTitle());

            selectedSkinBean.setIcon(listBean.getIcon());
            selectedSkinBean.setIs_favor("1".equals(listBean.getIs_favor()));
            skinList.add(0, selectedSkinBean);


            if(moreSkinAdapter == null){
                moreSkinAdapter = new ExchangeMoreSkinAdapter(this, skinList, commonInfo.getPack_flag());
                moreSkinRecycler.setAdapter(moreSkinAdapter);
            }else{
                moreSkinAdapter.setData(skinList, commonInfo.getPack_flag());
            }

            // The grid's layout params get a BELOW rule by status: below the status text for 1 and
            // 2, below the content text for 3.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)moreSkinRecycler.getLayoutParams();

            // Status 1 shows partial progress, 2 a full set, and 3 the level progress panel; any
            // other status leaves those panels as they were.
            if(commonInfo.getStatus() == 1){
                moreSkinContentText.setVisibility(View.GONE);

                noFullLayout.setVisibility(View.VISIBLE);
                fullLayout.setVisibility(View.GONE);
                fullLevelLayout.setVisibility(View.GONE);

                noFullTitleText.setText(Html.fromHtml(commonInfo.getDesc_top()));
                noFullContentText.setText(Html.fromHtml(commonInfo.getDesc_middle()));

                noFullProgressBar.setMax(100);
                int progress = 0;
                if(!TextUtils.isEmpty(commonInfo.getRatio())){
                    // The ratio is a decimal string cut toward zero: "66.7" sets progress 66 while
                    // the label still shows "66.7%".
                    progress = (int)Double.parseDouble(commonInfo.getRatio());

                }
                noFullProgressBar.setProgress(progress);
                noFullProgressText.setText(commonInfo.getRatio()+"%");

                moreSkinBtnView.setBackgroundResource(R.drawable.task_btn_new_un_bg);
                layoutParams.addRule(RelativeLayout.BELOW, R.id.tv_more_skin_status);

            }else if(commonInfo.getStatus() == 2){
                moreSkinContentText.setVisibility(View.GONE);

                noFullLayout.setVisibility(View.GONE);
                fullLayout.setVisibility(View.VISIBLE);
                fullLevelLayout.setVisibility(View.GONE);


                fullContentText.setText(Html.fromHtml(commonInfo.getDesc_top()));

                moreSkinBtnView.setBackgroundResource(R.drawable.task_btn_new_un_bg);
                layoutParams.addRule(RelativeLayout.BELOW, R.id.tv_more_skin_status);

            }else if(commonInfo.getStatus() == 3){

                // Status 3 is the only one that shows the content text above the grid.
                moreSkinContentText.setVisibility(View.VISIBLE);

                moreSkinContentText.setText(Html.fromHtml(commonInfo.getTitle()));

                noFullLayout.setVisibility(View.GONE);
                fullLayout.setVisibility(View.GONE);
                fullLevelLayout.setVisibility(View.VISIBLE);

                // The set counts as complete when the selected award's fragment is 100 or more.
                // "80" gives the inactive button and hides the detail, while "100" gives the
                // active button and shows it.
                if(selectedAward != null && Double.parseDouble(selectedAward.getFragment())<100){
                    moreSkinBtnView.setBackgroundResource(R.drawable.task_btn_new_un_bg);
                    fullLevelDetailText.setVisibility(View.GONE);

                }else{
                    moreSkinBtnView.setBackgroundResource(R.drawable.task_btn_new_bg);
                    fullLevelDetailText.setVisibility(View.VISIBLE);

                }
                fullLevelStatusText.setText(Html.fromHtml(commonInfo.getDesc_top()));
                fullLevelDescText.setText(Html.fromHtml(commonInfo.getDesc_middle()));

                fullLevelProgressBar.setMax(100);
                int progress = 0;
                if(!TextUtils.isEmpty(commonInfo.getRatio())){
                    progress = (int)Double.parseDouble(commonInfo.getRatio());

                }
                fullLevelProgressBar.setProgress(progress);
                fullLevelProgressText.setText(commonInfo.getRatio()+"%");

                ImageLoader.load(fullLevelImage, commonInfo.getIcon(), R.drawable.level_def);

                fullLevelDetailText.setText(Html.fromHtml(commonInfo.getDesc_bottom()));

                layoutParams.addRule(RelativeLayout.BELOW, R.id.tv_more_skin_content);

            }
        }else{
            //普通等级奖励

            if(AppConfig.doorFlag != 0){
                // The level layout for a non-zero doorFlag; the skin section and the normal
                // progress layout are hidden.
                moreSkinLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                progressTestLayout.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(listBean.getDesc_info().getDesc_top())){
                    statusText.setText(Html.fromHtml(listBean.getDesc_info().getDesc_top()));
                }
                if(!TextUtils.isEmpty(listBean.getDesc_info().getDesc_middle())){
                    levelDescText.setText(ColorTextUtils.highlight(listBean.getDesc_info().getDesc_middle(), Color.parseColor("#FF6210")));

                }
                if(!TextUtils.isEmpty(listBean.getDesc_info().getDesc_btn())){
                    answerLevelBtnText.setText(Html.fromHtml(listBean.getDesc_info().getDesc_btn()));
                }

                limitText.setText(""+listBean.getDesc_info().getLimit_toast());

                // Only lays out the countdown row; the running timer for the award at
                // targetPosition is started from bindData.
                updateAnswerLevelLayout(1, listBean.getDesc_info().getIs_exchange() == 3, listBean.getDesc_info().getExpire_time()*1000);

                exchangeState = listBean.getDesc_info().getIs_exchange();
                toastMessage = listBean.getDesc_info().getToast();

                int progress = 0;
                if(!TextUtils.isEmpty(listBean.getDesc_info().getRatio())){
                    progress = (int)Double.parseDouble(listBean.getDesc_info().getRatio());
                }
                levelProgressBar.setProgress(progress);
                levelProgressText.setText(listBean.getDesc_info().getRatio()+"%");

                if(!TextUtils.isEmpty(listBean.getDesc_info().getIcon())){
                    ImageLoader.load(levelImage, listBean.getDesc_info().getIcon(), R.drawable.level_def);
                }


                // is_exchange 0 gets one button background and any other value gets the other.
                if(listBean.getDesc_info().getIs_exchange() == 0){
                    exchangeLevelBtn.setBackgroundResource(R.drawable.level_exchange_btn);
                }else{
                    exchangeLevelBtn.setBackgroundResource(R.drawable.level_exchange_btn1);
                }

                if(listBean.getLevel_info_detail() != null){

                    if(!TextUtils.isEmpty(listBean.getLevel_info_detail().getDesc_exchange())){
                        levelDesc1Text.setVisibility(View.VISIBLE);
                        levelLineView.setVisibility(View.VISIBLE);
                        levelDesc1Text.setText(Html.fromHtml(listBean.getLevel_info_detail().getDesc_exchange()));

                    }else{
                        levelDesc1Text.setVisibility(View.GONE);
                        levelLineView.setVisibility(View.GONE);

                    }

                    // The field is replaced by the award's own list, and the adapter gets that
                    // same list.
                    levelDetailsList = listBean.getLevel_info_detail().getDetails_list();

                    levelDescAdapter.setData(levelDetailsList);

                    // A single detail is shown expanded with no toggle. More than one shows the
                    // toggle and leaves the expanded state as it was.
                    if(levelDetailsList.size() == 1){
                        levelDescLayout.setVisibility(View.VISIBLE);
                        showLevelLayout.setVisibility(View.GONE);
                    }else{
                        showLevelLayout.setVisibility(View.VISIBLE);
                    }


                }else{
                    levelDesc1Text.setVisibility(View.GONE);
                    levelLineView.setVisibility(View.GONE);
                }


            }else{
                moreSkinLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                progressTestLayout.setVisibility(View.GONE);

                titleText.setVisibility(View.VISIBLE);
                dateText.setVisibility(View.VISIBLE);
                progressText.setVisibility(View.VISIBLE);
                date1Text.setVisibility(View.VISIBLE);

                answerLayout.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.VISIBLE);

                // Normal layout: all detail views are made visible first, and the checks below on
                // desc_bottom decide which of them stay visible.
                updateAnswerLevelLayout(2, listBean.getDesc_info().getIs_exchange() == 3, listBean.getDesc_info().getExpire_time()*1000);

                titleText.setText(Html.fromHtml(listBean.getDesc_info().getDesc_top()));
                dateText.setText(Html.fromHtml(listBean.getDesc_info().getDesc_middle()));

                answerBtn1Text.setText(Html.fromHtml(listBean.getDesc_info().getDesc_btn()));

                exchangeState = listBean.getDesc_info().getIs_exchange();
                toastMessage = listBean.getDesc_info().getToast();

                int is_exchange =  listBean.getDesc_info().getIs_exchange();
                // States 1 and 3 clear the button text so only the background shows, state 2 gets
                // the disabled background, and any other state gets the default.
                if(is_exchange == 1 || is_exchange == 3){
                    exchangeBtn.setBackgroundResource(R.drawable.exchange_btn_3);
                    answerBtn1Text.setText("");

                }else if(listBean.getDesc_info().getIs_exchange() == 2){
                    exchangeBtn.setBackgroundResource(R.drawable.exchange_not_btn);
                }else {
                    exchangeBtn.setBackgroundResource(R.drawable.exchange_btn_1);
                }


                if(!TextUtils.isEmpty(listBean.getDesc_info().getDesc_bottom())){
                    progressText.setText(Html.fromHtml(listBean.getDesc_info().getDesc_bottom()));
                }

                date1Text.setText(Html.fromHtml(listBean.getDesc_info().getDesc_middle()));

                // Without desc_bottom, date1Text shows desc_middle alone. With it, dateText and
                // progressText show the middle and bottom texts instead.
                if(TextUtils.isEmpty(listBean.getDesc_info().getDesc_bottom())){
                    dateText.setVisibility(View.GONE);
                    progressText.setVisibility(View.GONE);
                    date1Text.setVisibility(View.VISIBLE);

                }else {
                    date1Text.setVisibility(View.GONE);

                    dateText.setVisibility(View.VISIBLE);
                    progressText.setVisibility(View.VISIBLE);
                }
                
            }

        }

        // Recorded last, so requestExchangeInfo sends the id of the award shown now.
        awardId = listBean.getId();
    }


    /**
     * Each resume after the first requests fresh data, which also restarts the task cooldown that
     * onPause stopped.
     */
    @Override
    public void onResume() {
        super.onResume();

        if(!firstResume){
            requestHomeData();
        }
        firstResume = false;
    }

    /**
     * Only the task cooldown timer is stopped while the page is hidden. remainingSeconds is worked
     * out again from the server timestamp on the refresh that onResume starts. The award countdown
     * timer keeps running.
     */
    @Override
    public void onPause() {
        super.onPause();

        //停止掉定时器
        if(taskCountDownTimer != null){
            taskCountDownTimer.cancel();
        }

    }
    /**
     * With netFail true, the content becomes INVISIBLE, which keeps its layout space, and the
     * retry view appears; tapping it requests again, and the listener is set again on each
     * failure. With false, the content returns and the retry view is removed from layout.
     */
    private void setEmptyState(boolean netFail) {

        if (netFail) {
            contentScroll.setVisibility(View.INVISIBLE);
            netEmptyLayout.setVisibility(View.VISIBLE);
            netEmptyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestHomeData();
                }
            });

        } else {
            contentScroll.setVisibility(View.VISIBLE);
            netEmptyLayout.setVisibility(View.GONE);
        }
    }



    private TextView levelProgressText;
    private ProgressBar levelProgressBar;
    /**
     * Exchange state of the selected award, -1 until one is bound. In both answer areas 1 starts
     * an exchange. The answer area refuses on 2 and the level area on 0. Any other value closes
     * the page.
     */
    private int exchangeState = -1;
    /**
     * Award id sent by requestExchangeInfo; it is empty until an award is bound.
     */
    private String awardId = "";
    /**
     * Milliseconds left at the last award countdown tick, shown by the countdown dialog; set to 0
     * when that countdown finishes.
     */
    private long remainingMillis = 0;
    private TextView limitText;
    /**
     * True while an award countdown row is shown. It makes taps on both answer areas open the
     * countdown dialog instead of acting.
     */
    private boolean countingDown = false;
    /**
     * Carousel index whose award countdown bindData restarts on each bind; 0 unless the first load
     * or a selection changes it.
     */
    private int targetPosition = 0;
    /**
     * Makes bindData choose the default carousel position only once.
     */
    private boolean firstLoad = true;

    /**
     * Sets the status bar for the page. Review UI mode 1 keeps content below the status bar with
     * fitsSystemWindows true, and the normal UI lets the top background reach under the status
     * bar.
     */
    @Override
    public void initImmersionBar() {


        if(AppConfig.reviewingUi == 1){
            ImmersionBar.with(this)
                    .statusBarColor(R.color.color_4995B8)
                    .statusBarDarkFont(true)
                    .fitsSystemWindows(true)
                    .init();
        }else{
        ImmersionBar.with(this)
                .statusBarColor(R.color.exchange_top_bg)
                .statusBarDarkFont(true)
                .fitsSystemWindows(false)
                .init();

        }

    }

    private LevelDescAdapter levelDescAdapter;
    /**
     * Level detail rows shown by levelDescAdapter, replaced in bindSelectedAward with the award's
     * own list.
     */
    private List<ExchangeEntry.DataBean.DetailsListBean> levelDetailsList;

    /**
     * Exchange reply filled by requestExchangeInfo and read when the loading dialog closes.
     */
    private ExchangeDataEntry dataEntry;
    /**
     * Time of the last positive calcRemainingTime result; -1 means nothing has been measured yet.
     */
    private long lastTickTime = -1;

    private ExchangeOtherRewardAdapter otherRewardAdapter;

    /**
     * Static, so it is shared by all instances and stays set for as long as the class stays
     * loaded.
     */
    private static boolean signDataShown = false;



    /**
     * Dispatches taps by view id. Most cases ignore rapid repeat taps through
     * ClickUtils.isFastClick keyed by that id, and cases that return early skip the rest of the
     * method.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                this.finish();
                break;
            case R.id.tv_other_reward_title:{
                if (ClickUtils.isFastClick(v.getId())) {
                    return;
                }

                X5WebViewActivity.startWebViewActivity(this, AppConfig.postPrizeUrl);
                break;
            }
            case R.id.layout_answer_btn:{

                if (ClickUtils.isFastClick(v.getId())) {
                    return;
                }

                HashMap<String, String> infoMap = new HashMap<>();

                // The tracker event's isFull is 1 when a video can be watched, and then a video
                // plays with adType; it is 2 otherwise, and then the page closes.
                if(canWatchVideo){
                    infoMap.put("isFull", String.valueOf(1));
                    BoxTrackerReporter.reportEvent("b_click_universal_reward", infoMap);
                    playRewardVideo(adType);

                }else{
                    infoMap.put("isFull", String.valueOf(2));
                    BoxTrackerReporter.reportEvent("b_click_universal_reward", infoMap);
                    this.finish();
                }
                break;
            }
            case R.id.img_rule: {
                if (ClickUtils.isFastClick(v.getId())) {
                    return;
                }

                X5WebViewActivity.startWebViewActivity(this, AppConfig.ruleUrl, new X5WebViewActivity.OnIntentCreatedListener() {
                    @Override
                    public void onIntentCreated(Intent intent) {
                        intent.putExtra("titleBg", R.drawable.icon_rule);

                    }
                });
                break;
            }
            // Both buttons close the page.
            case R.id.lay_progress_full_tv_level_btn1:
            case R.id.more_skin_go_sing:
                finish();
                break;

            case R.id.lay_record: {
                if (ClickUtils.isFastClick(v.getId())) {
                    return;
                }

                X5WebViewActivity.startWebViewActivity(this, AppConfig.awardRecordUrl, new X5WebViewActivity.OnIntentCreatedListener() {
                    @Override
                    public void onIntentCreated(Intent intent) {
                        intent.putExtra("titleBg", R.drawable.icon_record);
                        intent.putExtra("show_rule_icon", true);

                    }
                });
                break;
            }


            case R.id.img_setting: {
                if (ClickUtils.isFastClick(v.getId())) {
                    return;
                }
                if(AppConfig.reviewingUi == 1){
                    startActivity(new Intent(this, PersonalSettingsReviewActivity.class));

                }else{
                    startActivity(new Intent(this, PersonalSettingsActivity.class));

                }
                break;
            }

            case R.id.layout_exchange_tv_guide:{
                if (ClickUtils.isFastClick(v.getId())) {
                    return;
                }
                // Hides the guide, opens the same exchange dialog as the exchange button, and
                // stops the pulse started in bindData.
                guideLayout.setVisibility(View.GONE);
                DialogHelper.showExchangeDialog(this, awardList, balance);
                guideImage.clearAnimation();
                pulseAnimatorSet.cancel();
                break;
            }
            case R.id.layout_exchange:

                if (ClickUtils.isFastClick(v.getId())) {
                    return;
                }

                DialogHelper.showExchangeDialog(this, awardList, balance);

                break;

            case R.id.tv_answer:
                BoxTrackerReporter.reportEvent("b_click_answer", null);
                this.finish();
                break;
            case R.id.layout_answer: {

                // A running countdown takes the tap before the exchange state is looked at.
                if(interceptIfCounting(countingDown)){
                    return;
                }

                if (exchangeState == 1) {
                    requestExchangeInfo();

                    // When the loading dialog closes, the result comes from dataEntry, the field
                    // requestExchangeInfo fills. requestExchangeInfo clears it first, so a failed or
                    // unparsable request shows nothing.
                    Dialog dialog = DialogHelper.showLoadingDialog(this);
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {

                            if(dataEntry != null && dataEntry.getData() != null){

                                if(dataEntry.getCode() == 1){
                                    DialogHelper.showExchangeResultDialog(ExchangeActivity.this, dataEntry.getData());

                                }else{
                                    ToastUtils.show(BaseApplication.getContext(), dataEntry.getMessage(), Toast.LENGTH_LONG);
                                }

                            }
                        }


                    });

                }else if (exchangeState == 2) {

                    // State 2 refuses with the server message, or with a fixed message when that
                    // is empty.
                    if (TextUtils.isEmpty(toastMessage)) {
                        ToastUtils.show(BaseApplication.getContext(), "当前5天80道任务未完成，不可领取", Toast.LENGTH_LONG);
                    } else {
                        ToastUtils.show(BaseApplication.getContext(), toastMessage, Toast.LENGTH_LONG);
                    }

                }else {
                    finish();
                }



            }
            break;

            // Same flow as the answer area, but here the refusing state is 0, not 2; any state
            // other than 1 or 0 closes the page.
            case R.id.layout_answer_level:{

                if(interceptIfCounting(countingDown)){
                    return;
                }

                if (exchangeState == 1) {
                    requestExchangeInfo();

                    Dialog dialog = DialogHelper.showLoadingDialog(this);
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {

                            if(dataEntry != null && dataEntry.getData() != null){

                                if(dataEntry.getCode() == 1){
                                    DialogHelper.showExchangeResultDialog(ExchangeActivity.this, dataEntry.getData());
                                }else{
                                    ToastUtils.show(BaseApplication.getContext(), dataEntry.getMessage(), Toast.LENGTH_LONG);
                                }

                            }
                        }


                    });


                }else if (exchangeState == 0) {

                    if (TextUtils.isEmpty(toastMessage)) {
                        ToastUtils.show(BaseApplication.getContext(), "当前5天80道任务未完成，不可领取", Toast.LENGTH_LONG);
                    } else {
                        ToastUtils.show(BaseApplication.getContext(), toastMessage, Toast.LENGTH_LONG);
                    }

                }else {
                    finish();
                }
                break;
            }

            case R.id.lay_show_level:{


                if(levelDescLayout != null){

                    // Switches the detail list between shown and hidden, changing the arrow icon
                    // and the label each time.
                    if(levelDescLayout.getVisibility() == View.VISIBLE){
                        levelDescLayout.setVisibility(View.GONE);
                        showStatusImage.setImageResource(R.drawable.level_up);
                        showLevelText.setText("查看兑换详情");
                    }else{
                        levelDescLayout.setVisibility(View.VISIBLE);
                        showStatusImage.setImageResource(R.drawable.level_down);
                        showLevelText.setText("收起详情");
                    }
                }


                break;
            }

            case R.id.more_skin_btn:

                if(commonInfo == null){
                    return;
                }

                // Statuses 1 and 2 show the server message. For any other status an incomplete
                // selected award (fragment below 100) gets a fixed message, and otherwise the
                // server message is shown.
                if(commonInfo.getStatus() == 1  || commonInfo.getStatus() == 2){

                    ToastUtils.show(this, commonInfo.getToast());
                }else{

                    if(selectedAward !=null && Double.parseDouble(selectedAward.getFragment()) < 100){

                        ToastUtils.show(this, "当前皮肤未集齐");
                    }else{

                        ToastUtils.show(this, commonInfo.getToast());
                    }

                }

                break;
            case R.id.more_skin_full_go_sing:{

                if(commonInfo == null || commonInfo.getSkin_li() == null || commonInfo.getSkin_li().size() == 0){
                    return;
                }


                List<ExchangeEntry.DataBean.SkinLiBean> listBeans = commonInfo.getSkin_li();
                // The dialog opens at the first skin with an empty icon; when every skin has one
                // it opens at 0. For example, icons [a, "", c] give index 1.
                int position = 0;
                for(int i=0; i<listBeans.size(); i++){
                    ExchangeEntry.DataBean.SkinLiBean liBean = listBeans.get(i);
                    if(TextUtils.isEmpty(liBean.getIcon())){
                        position = i;
                        break;
                    }
                }

                getMoreSkinDialogFromServer(this, true, position,  commonInfo.getSkin_li().get(position).getToast() );

                break;
            }
        }
    }

    /**
     * Takes the countingDown field as its argument. When true it shows the countdown dialog with
     * toastMessage and remainingMillis and returns true, so the caller drops the tap.
     */
    private boolean interceptIfCounting(boolean countingDown) {
        if(countingDown){

            DialogHelper.showCountdownDialog(this, toastMessage, remainingMillis);

            return true;
        }
        return false;
    }

    private void requestExchangeInfo() {

        // The id is that of the award last bound in bindSelectedAward.
        PostRequest postRequest = RetrofitHttpManager.post("http://api.example/behaviors/exchange_skin").params("id", awardId);
        // dataEntry is cleared before the request goes out, so a reply from an earlier exchange
        // can never be shown for this one; errors are only logged.
        dataEntry = null;

        postRequest.execute(new ApiCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }


            @Override
            public void onError(ApiException e) {
                super.onError(e);
                Logger.log("ExchangeTag", e.getMessage());
            }

            public void handleResponse(String result) {
                // The ApiCallBack base class gets the raw result before it is parsed here.
                super.onSuccess(result);
                try{
                    Gson gson = new Gson();
                    // Written here and read by the loading dialog's dismiss listener in onClick. A
                    // failed parse leaves it empty.
                    dataEntry = gson.fromJson(result, ExchangeDataEntry.class);
                }catch (Exception e){
                    Logger.log("ExchangeTag", e.getMessage());
                }
            }
        });
    }


    private void playRewardVideo(String adType) {


        // Shows the hint before the video. A finished video requests the reward with the given ad
        // type, and a skipped one shows the failure message; click, close and show are ignored.
        Toast.makeText(BaseApplication.getContext(), "观看视频即可获得碎片奖励", Toast.LENGTH_LONG).show();

        BoxScreenManager.getInstance().showVideo(new BoxScreenManager.VideoCallback() {


            @Override
            public void onVideoFinish(String item, boolean success) {



                if (!success) {

                    String toastDesc = "跳过视频,获取翻倍奖励失败";
                    ToastUtils.show(BaseApplication.getHostContext(), toastDesc, Toast.LENGTH_LONG);
                } else {
                    AdShowHelper.requestReward(adType, "", null, -1, success);
                }
            }

            @Override
            public void onVideoClick(String item) {
            }
            @Override
            public void onVideoClose(String item) {
            }
            @Override
            public void onVideoShow(String item) {
            }
        }, BoxScreenManager.getCurrentActivity(), null);


    }

    /**
     * Fetches the blind-box data, cached copy first and then the network, and opens the dialog
     * with the given context, to_login flag, start index and content. A dialog opens only for code
     * 1 with a non-empty list. A request error or parse failure shows a network error message.
     */
    public void getMoreSkinDialogFromServer(final Context context, final boolean to_login, final int index, final String content) {

        PostRequest postRequest = RetrofitHttpManager.post("http://api.example/blind/blind_info");
        postRequest.setCacheMode(CacheMode.CACHEANDREMOTEDISTINCT)//同时请求缓存和网络(先缓存，接着访问网络)
                .setCacheKey("more_skin_info");
        postRequest.execute(new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            @Override
            public void onError(ApiException e) {
                ToastUtils.show(context, "网络错误，请稍后重试");
            }
            public void handleResponse(String result) {
                try {

                    // A result is dropped while an earlier dialog is still showing, so the cached
                    // and network replies of one call do not open two dialogs.
                    if (blindBoxDialog != null && blindBoxDialog.isShowing()) {
                        return;
                    }
                    Gson gson = new Gson();
                    BlindBoxEntity blindBoxEntity = gson.fromJson(result, BlindBoxEntity.class);
                    if (blindBoxEntity.getCode().intValue() == 1 && blindBoxEntity.getData() != null && blindBoxEntity.getData().getList() != null && blindBoxEntity.getData().getList().size() > 0) {
                        blindBoxDialog = DialogHelper.showBlindBoxDialog(context, (ArrayList) blindBoxEntity.getData().getList(), to_login, index, content);
                    }
                } catch (Exception ex) {
                    ToastUtils.show(context, "网络错误，请稍后重试");
                }

            }
        });
    }


    /**
     * Delivered on the main thread. Code 1 refreshes the page, code 3 closes it, and any other
     * code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FragmentRefreshMessageEvent event) {


        if(event.code == 1){

            requestHomeData();

        }else if(event.code == 3){

            finish();

        }

    }



    /**
     * Stops every timer and endless animator, since the timers write text and request data and the
     * animators repeat without end, then unregisters from EventBus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if(taskCountDownTimer != null){
            taskCountDownTimer.cancel();
        }

        if(bgAnimatorSet != null){
            bgAnimatorSet.cancel();
        }
        if(answerBtnAnimatorSet != null){
            answerBtnAnimatorSet.cancel();
        }
        if(pulseAnimatorSet != null){
            pulseAnimatorSet.cancel();
        }
        if(levelCountDownTimer != null){
            levelCountDownTimer.cancel();
            levelCountDownTimer = null;
        }

        EventBus.getDefault().unregister(this);

    }

    /**
     * Pulses the view from scale 1 to 1.15 and back every 500 ms until the guide closes or the
     * page is destroyed, and brings it to the front so it draws above its siblings.
     */
    private void playPulseAnimation(ImageView who) {
        who.setVisibility(View.VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        // Kept in pulseAnimatorSet so the guide button and onDestroy can cancel it; each call
        // replaces the reference.
        pulseAnimatorSet = animatorSet;
        ObjectAnimator anim_image_x = ObjectAnimator.ofFloat(who, "scaleX", 1f, 1.15f, 1f);
        ObjectAnimator anim_image_y = ObjectAnimator.ofFloat(who, "scaleY", 1f, 1.15f, 1f);
        anim_image_x.setRepeatCount(ObjectAnimator.INFINITE);
        anim_image_y.setRepeatCount(ObjectAnimator.INFINITE);
        animatorSet.setDuration(500);
        // 设置插值器
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(anim_image_x).with(anim_image_y);
        who.bringToFront();
        animatorSet.start();

    }

    /**
     * While the guide is showing, back does nothing; only the guide button closes it.
     */
    @Override
    public void onBackPressed() {

        if(guideLayout != null && guideLayout.getVisibility() == View.VISIBLE){
            return;
        }
        super.onBackPressed();
    }

    /**
     * Fixed page identifier, returned to the base class.
     */
    @Override
    public String getPageId() {
        return "p_exchange";
    }
}

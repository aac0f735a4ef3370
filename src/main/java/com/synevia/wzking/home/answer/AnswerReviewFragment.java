/*
 * Shows one music quiz question at a time: loadQuestion fetches it, fills the header view and
 * answer list, and about 500 ms later starts its audio through the shared AudioPlayer. Tapping an
 * answer passes a login check into submitAnswer, and the result dialog reports back through
 * AnswerRewardCallback, which loads the next question. Visibility changes, lifecycle calls and
 * EventBus events share the fields resumed, dialogShowing, question, playUrl and proxyUrl to
 * decide whether music resumes, restarts or pauses. The fragment strip, lucky-day info and end
 * text come from separate requests. onCreateView registers the EventBus and account listeners, and
 * onDestroyView unregisters them.
 */
package com.synevia.wzking.home.answer;

import android.animation.Animator;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.download.update.AccountManager;
import app.download.update.ApiCallBack;
import app.download.update.BoxTrackerReporter;
import app.download.update.AppConfig;
import app.download.update.DialogHelper;
import app.download.update.ClickUtils;
import app.download.update.AudioPlayer;
import app.download.update.ActivateHelper;
import app.download.update.Logger;
import app.download.update.NetworkUtils;
import app.download.update.PrefsHelper;

import com.airbnb.lottie.LottieAnimationView;
import com.appbox.retrofithttp.GsonUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.appbox.retrofithttp.request.PostRequest;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.liquid.adx.sdk.AdTool;
import com.liquid.adx.sdk.tracker.report.util.SharedPreferencesHelper;
import com.liquid.box.BaseApplication;
import com.liquid.box.fragment.BaseFragment;
import com.liquid.box.message.AnswerRefreshMessageEvent;
import com.liquid.box.message.BarrageMessageEvent;
import com.liquid.box.message.BoxGuideMessage;
import com.liquid.box.message.FragmentRefreshMessageEvent;
import com.liquid.box.message.PersonRefreshMessageEvent;
import com.synevia.wzking.R;
import com.synevia.wzking.customview.CustomLinearLayoutManager;
import com.synevia.wzking.customview.MusicHeaderReviewView;
import com.synevia.wzking.home.answer.adapter.AnswerListAdapter;
import com.synevia.wzking.home.answer.adapter.HomeFragmentItemAdapter;
import com.synevia.wzking.home.answer.entity.AnswerEntity;
import com.synevia.wzking.home.answer.entity.HomeFragmentEntry;
import com.synevia.wzking.home.answer.entity.LuckListEntry;
import com.synevia.wzking.home.answer.entity.QuestionEntity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Acts as the click handler for the exchange entry and as an AccountManager.AccountListener, so
 * any account state change reloads a question.
 */
public class AnswerReviewFragment extends BaseFragment implements View.OnClickListener, AccountManager.AccountListener {


    private RecyclerView recyclerQuestion;
    private AnswerListAdapter answerListAdapter;
    private View answerHeadView;
    private View rootView;
    /**
     * Holds the question from the last successful get_question response. It stays null until that
     * response arrives, so most methods check it before use.
     */
    private QuestionEntity question;
    private LinearLayout netEmptyLayout;
    private RelativeLayout containerLayout;
    /**
     * Set in initViews from AudioPlayer.getInstance() and released in onDestroyView.
     */
    private AudioPlayer musicPlayer;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !hidden) {
            initStatusBar();
        }
        if (musicPlayer != null && question != null) {
            if (isVisibleToUser && !hidden) {

                // proxyUrl equals playUrl only after startQuestionMusic has set both to the
                // current play URL. A later successful load replaces proxyUrl with the value from
                // getProxy().a, so unless that value matches, becoming visible restarts the
                // question's music instead of resuming it.
                if(!TextUtils.isEmpty(proxyUrl) && proxyUrl.equals(playUrl)){
                    resumeMusic();
                }else{
                    if (question == null) {
                        loadQuestion("0","0");
                    } else {
                        startQuestionMusic();
                    }
                }
            } else {
                // Becoming hidden or invisible only pauses, so resumeMusic can later continue from
                // the same position.
                pauseMusic();
            }
        }
    }

    /**
     * Swaps the content area for the retry layout, or back again. The empty state uses INVISIBLE,
     * which keeps the hidden views' space in the layout.
     */
    private void setNetEmptyState(boolean isEmpty) {
        if (isEmpty) {
            contentLayout.setVisibility(View.INVISIBLE);
            netEmptyLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.INVISIBLE);
            // Tapping the retry layout reloads with empty is_relive and question_id values,
            // whereas most other callers pass "0".
            netEmptyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadQuestion("", "");
                }
            });
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            netEmptyLayout.setVisibility(View.GONE);
            // When AppConfig.reviewing is 1, the bottom bar stays GONE even after content returns.
            if(AppConfig.reviewing == 1){
                bottomLayout.setVisibility(View.GONE);
            }else{
                bottomLayout.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * 是 该页面有焦点
     * 无 二级页面 或 toast
     * 有 音乐
     * 进入页面开启
     */
    private void startQuestionMusic() {
        // All three gates must pass: the fragment is user-visible, the first-enter dialog is not
        // open, and the fragment is between onResume and onPause. Otherwise the call does nothing,
        // and a later onResume, dialog dismissal or delayed post tries again.
        if (!getUserVisibleHint() || dialogShowing || !resumed) {
            return;
        }
        if (null != musicPlayer) {

            if (null != question) {
                // Both URLs are recorded so that onResume and setUserVisibleHint see them equal
                // and resume this track instead of restarting it.
                musicPlayer.play(question.getPlay_url());
                playUrl = question.getPlay_url();
                proxyUrl = question.getPlay_url();

            }

        }
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_answer_review, container, false);

        initViews();
        rewardCallback = new AnswerRewardCallback(this);
        // The first load sends is_relive "0" and an empty question_id.
        loadQuestion("0", "");
        AccountManager.getInstance().registerListener(this);
        showFirstEnterDialog();
        Logger.log("setUserVisibleHint", ">>onCreateView ");
        EventBus.getDefault().register(this);
        return rootView;
    }

    /**
     * Stays true while the first-enter dialog is open, which keeps startQuestionMusic from playing
     * over it.
     */
    private boolean dialogShowing = false;

    /**
     * Blocks overlapping answer submissions. The flag is set just before the request and cleared
     * in both of its callbacks.
     */
    protected AtomicBoolean submitting = new AtomicBoolean(false);
    /**
     * Drops fragment-list requests while one is still outstanding.
     */
    protected AtomicBoolean fragmentLoading = new AtomicBoolean(false);

    // 第一次进入显示
    private void showFirstEnterDialog() {
        // When reviewing is 1, the first-enter flag is consumed without showing anything.
        if (AppConfig.reviewing == 1) {
            PrefsHelper.putBoolean("file_user_data", "is_first_enter_home", false);
            return;
        }
        // The flag defaults to true, so the first call ever shows the dialog and clears the flag
        // at once. Later fragment creations skip it even if the dialog was never dismissed.
        if (PrefsHelper.getBoolean("file_user_data", "is_first_enter_home", true)) {
            PrefsHelper.putBoolean("file_user_data", "is_first_enter_home", false);
            dialogShowing = true;
            //没红包默认关闭启动音乐
            if (null == AppConfig.noviceAwardList || AppConfig.noviceAwardList.size() == 0) {
                dialogShowing = false;
                startQuestionMusic();
            } else {
                // Music starts only when this dialog is dismissed, through onFirstEnterDismissed.
                DialogHelper.showFirstEnterDialog(getActivity(), (dialog, which) -> onFirstEnterDismissed(dialog, which));
            }
        }
    }

    /**
     * Clears the gate first, so that startQuestionMusic can pass it.
     */
    private void onFirstEnterDismissed(DialogInterface dialog, int which) {
        dialogShowing = false;
        startQuestionMusic();
    }

    private TextView endText;
    private View contentLayout;
    private MusicHeaderReviewView musicHeaderView;
    private RelativeLayout bottomLayout;
    private RecyclerView recyclerFragment;
    private HomeFragmentItemAdapter homeFragmentAdapter;
    private LottieAnimationView coinAnimation;

    private void initViews() {
        coinAnimation = rootView.findViewById(R.id.lottie_coin);
        rootView.findViewById(R.id.lay_all).setOnClickListener(this);
        // The coin animation is hidden again when it ends. AnswerRewardCallback makes it visible
        // before each play.
        coinAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                coinAnimation.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        bottomLayout = rootView.findViewById(R.id.lay_bottom);
        musicHeaderView = rootView.findViewById(R.id.music_header_view);
        answerHeadView = rootView.findViewById(R.id.layout_answer_head);
        netEmptyLayout = rootView.findViewById(R.id.layout_net_empty);
        contentLayout = rootView.findViewById(R.id.layout_content);
        endText = (rootView.findViewById(R.id.tv_end_text));
        recyclerQuestion = rootView.findViewById(R.id.recycler_question);
        musicPlayer = AudioPlayer.getInstance();
        containerLayout = rootView.findViewById(R.id.layout_container);
        // The adapter holds this same list instance, and updateQuestionView refills it in place
        // before notifying.
        answerList = new ArrayList<>();
        answerListAdapter = new AnswerListAdapter(getActivity(), answerList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerQuestion.setLayoutManager(layoutManager);
        recyclerQuestion.setAdapter(answerListAdapter);
        recyclerFragment = rootView.findViewById(R.id.recycler_fragment);

        // The horizontal fragment strip gets its adapter later, on the first updateFragmentList
        // call.
        CustomLinearLayoutManager fragmentLayoutManager = new CustomLinearLayoutManager(getContext());
        fragmentLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerFragment.setLayoutManager(fragmentLayoutManager);

        updateBottomVisibility();
    }

    /**
     * Expects the recycler to already have an adapter. notifyDataSetChanged followed by
     * scheduleLayoutAnimation replays the slide-in-from-right on the freshly bound rows.
     */
    private void animateRecyclerView(RecyclerView recyclerview) {
        int resId = R.anim.layout_animation_from_right;
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(recyclerview.getContext(), resId);

        recyclerview.setLayoutAnimation(controller);
        recyclerview.getAdapter().notifyDataSetChanged();
        recyclerview.scheduleLayoutAnimation();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AnswerRefreshMessageEvent msg) {
        // Only code 1 triggers a reload. It passes "0" for both is_relive and question_id.
        if (msg.code == 1) {//刷题
            loadQuestion("0", "0");
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BarrageMessageEvent msg) {
        int code = msg.code;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FragmentRefreshMessageEvent msg) {
        // Codes 1 and 2 both refresh the fragment strip, and any other code is ignored.
        if (msg.code == 1) {
            loadFragmentList();
        } else if (msg.code == 2) {
            loadFragmentList();
        }
    }


    private List<QuestionEntity.AnswerListBean> answerList;
    private String proxyUrl;
    private String playUrl;

    /**
     * 答题问题
     */
    private void loadQuestion(String is_relive, final String question_id) {
        Logger.log("setUserVisibleHint", ">>loadData ");
        // With no network, this shows the retry layout and returns, without stopping the current
        // music or fetching the fragment list.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            setNetEmptyState(true);
            return;
        }
        // Stops the previous question's track before the new one is requested, so the two never
        // overlap.
        stopMusic();

        // The fragment strip is refreshed with every question load. loadFragmentList drops the
        // call if its own request is still in flight.
        loadFragmentList();
        PostRequest request = RetrofitHttpManager.post("http://api.example/game/get_question")
                .params("is_relive", is_relive)
                .params("question_id", question_id);
        request.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Logger.log(e);
                Logger.log("AnswerFragment", "onError question=e " + e);
                // A failed request leaves the previous question in place and shows the retry
                // layout over it.
                setNetEmptyState(true);
            }

            @Override
            public void onSuccess(String response) {
                Logger.log("AnswerFragment", "question=" + response);
                try {
                    final JSONObject jsonObject = new JSONObject(response);
                    // Code 1 means a question was returned. Code -404 leads to the end-text path,
                    // and any other code shows the server message, or "请重试" if the message is
                    // empty.
                    if (jsonObject.optInt("code") == 1) {
                        setNetEmptyState(false);

                        // Parses the "data" field into the question before any of the calls below
                        // read it.
                        AnswerReviewFragment.this.question = GsonUtils.getGson().fromJson(jsonObject.optString("data"), QuestionEntity.class);
                        final JSONObject dataObj = jsonObject.optJSONObject("data");
                        HashMap<String, String> map = new HashMap<>();
                        map.put("musicId", question.getMusic_id());
                        BoxTrackerReporter.reportEvent("b_answer_show", map);

                        // 激活数据
                        ActivateHelper.recordAnswerShow(question.getTotal_game_count(), question.getQuestion_id(), question.getMusic_id());
                        // Marks when the question was shown. submitAnswer later passes this to the
                        // result dialog.
                        startTime = System.currentTimeMillis();
                        // The evaluation guide appears only for questions with evaluation_rule 1,
                        // and only once per install, because the preference is cleared on first
                        // display.
                        if (AnswerReviewFragment.this.question.getEvaluation_rule() == 1 &&
                                PrefsHelper.getBoolean("file_user_data", "evaluation_guide_first", true)) {
                            PrefsHelper.putBoolean("file_user_data", "evaluation_guide_first", false);
                            DialogHelper.showEvaluationGuide(getContext());
                        }

                        // This overwrites the URL that startQuestionMusic recorded, so the next
                        // onResume or visibility change restarts the music rather than resuming
                        // it, unless the returned value happens to match.
                        proxyUrl = BaseApplication.getProxy().a(AnswerReviewFragment.this.question.getPlay_url());
                        musicHeaderView.setVisibility(View.VISIBLE);
                        musicHeaderView.bindData(getActivity(), AnswerReviewFragment.this.question);
                        musicHeaderView.titleText.setText(AnswerReviewFragment.this.question.getTitle());

                        // A question with show_sign_flag 1 opens ExchangeActivity straight away.
                        if (AnswerReviewFragment.this.question.getShow_sign_flag() == 1) {

                            Intent intent = new Intent(getContext(), ExchangeActivity.class);
                            getContext().startActivity(intent);
                        }

                        // updateQuestionView schedules the question's music after 500 ms. The
                        // novice dialog and the bottom bar state are applied right after that.
                        updateQuestionView();
                        showNoviceExtract();
                        updateBottomVisibility();


                    } else if (jsonObject.optInt("code") == -404) {
                        // With no question to show, the header is hidden and the content area kept
                        // visible. fetchBehaviorConfig then supplies the end text that
                        // updateQuestionView displays in place of the answers.
                        musicHeaderView.setVisibility(View.GONE);
                        musicHeaderView.titleText.setVisibility(View.GONE);
                        setNetEmptyState(false);
                        fetchBehaviorConfig();

                    } else {
                        String message = jsonObject.optString("message");
                        Toast.makeText(BaseApplication.getContext(), TextUtils.isEmpty(message) ? "请重试" : jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    Logger.log("AnswerFragment", e);
                    setNetEmptyState(true);

                }
            }
        });

    }

    private void loadFragmentList() {
        // A call made while a request is pending returns at once. Because both callbacks clear the
        // flag, a failed request does not block the next call.
        if (fragmentLoading.get()) {
            return;
        }
        fragmentLoading.set(true);
        PostRequest request = RetrofitHttpManager.post("http://api.example/fragment/fragment_list");
        request.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                fragmentLoading.set(false);
            }

            @Override
            public void onSuccess(String json) {
                try {
                    // The flag is cleared before parsing, so a malformed response cannot leave it
                    // stuck at true.
                    fragmentLoading.set(false);
                    Logger.log("getFragmentData", json);
                    // Parse failures are swallowed, and the strip keeps its previous contents.
                    HomeFragmentEntry fragmentEntry = new Gson().fromJson(json, HomeFragmentEntry.class);
                    if (fragmentEntry.getCode() == 1) {
                        updateFragmentList(fragmentEntry.getData().getFragment_list());
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    private void updateFragmentList(List<HomeFragmentEntry.DataBean.FragmentListBean> list) {
        // The first call creates and attaches the adapter, and later calls only hand it the new
        // list.
        if (homeFragmentAdapter == null) {
            homeFragmentAdapter = new HomeFragmentItemAdapter(getContext(), list);
            recyclerFragment.setAdapter(homeFragmentAdapter);
        } else {
            homeFragmentAdapter.setData(list);
        }
    }


    private void fetchBehaviorConfig() {
        // Errors are ignored. Only code 1 stores end_text into the shared AppConfig.endText and
        // re-renders. While that value stays non-empty, updateQuestionView shows the end text
        // instead of answers, for later questions too.
        RetrofitHttpManager.post("http://api.example/behaviors/config").execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onSuccess(String response) {
                try {
                    final JSONObject jsonObject = new JSONObject(response);
                    final int code = jsonObject.optInt("code");
                    JSONObject dataObj = jsonObject.optJSONObject("data");
                    if (code == 1) {
                        AppConfig.endText = dataObj.optString("end_text");
                        updateQuestionView();
                    }
                } catch (Exception e) {

                }
            }
        });

    }

    /**
     * 提现弹框
     */
    private void showNoviceExtract() {
        // Shows the novice dialog only while the fragment is user-visible and the question has
        // show_novice_extract set to 1.
        if (!getUserVisibleHint()) {
            return;
        }
        if (null != question && question.getShow_novice_extract() == 1) {
            DialogHelper.showNoviceExtract(getActivity());
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Clearing resumed stops startQuestionMusic from playing, including a delayed post that
        // fires after the pause, until onResume sets it again.
        resumed = false;
        pauseMusic();

    }

    /**
     * Set by BoxGuideMessage code 2 and consumed by the next onResume, which reloads once.
     */
    boolean needReload;

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log("AnswerFragment", "onDestroy ");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BoxGuideMessage msg) {
        // Code 1 reloads immediately, while code 2 defers the reload to the next onResume.
        switch (msg.code) {
            case 1:
                loadQuestion("", "");
                break;
            case 2:
                needReload = true;
                break;
        }
    }

    /**
     * Stop ends the track, so a later play must start again. Pause keeps the position for
     * resumeMusic.
     */
    private void stopMusic() {
        if (musicPlayer != null) {
            musicPlayer.stop();
        }
    }

    private void pauseMusic() {
        if (musicPlayer != null) {
            musicPlayer.pause();
        }
    }

    private void resumeMusic() {
        // Continues the paused track, but only while the fragment is user-visible.
        if (!getUserVisibleHint()) {
            return;
        }
        if (musicPlayer != null) {
            musicPlayer.resume();
        }
    }


    private void updateQuestionView() {

        // A non-empty AppConfig.endText takes priority: its HTML text replaces the answer list,
        // and the header title is hidden.
        if (!TextUtils.isEmpty(AppConfig.endText)) {
            endText.setVisibility(View.VISIBLE);
            endText.setText(Html.fromHtml(AppConfig.endText));
            recyclerQuestion.setVisibility(View.GONE);
            musicHeaderView.hideTitle();


        } else {
            if (question == null) {
                return;
            }
            recyclerQuestion.setVisibility(View.VISIBLE);
            // The adapter's own list is refilled in place. animateRecyclerView then notifies the
            // adapter and plays the entry animation.
            answerList.clear();
            answerList.addAll(question.getAnswer_list());
            animateRecyclerView(recyclerQuestion);
            // The right answer is handed to the adapter after the rows are in place. Each answer
            // tap is routed through the login check.
            updateRightAnswer();
            answerListAdapter.setOnAnswerClickListener((answerIndex) -> checkLoginThenSubmit(answerIndex));

            // The answer tip appears only when the question has show_answer_flag 1 and
            // AppConfig.answerConf is non-empty.
            if (question.getShow_answer_flag() == 1 && null != AppConfig.answerConf && AppConfig.answerConf.length() > 0) {
                DialogHelper.showAnswerTip(getContext(), AppConfig.answerConf);
            }
            answerHeadView.setVisibility(View.VISIBLE);
            // Music starts 500 ms after the answers appear. startQuestionMusic re-checks its
            // visibility, dialog and resume gates when the post fires.
            answerHeadView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startQuestionMusic();
                }
            }, 500);

        }
    }

    private void checkLoginThenSubmit(int answerIndex) {
        // Logged-out users get the login dialog and nothing is submitted.
        if (!AccountManager.getInstance().isLoggedIn()) {
            DialogHelper.showLoginDialog(getActivity());
        } else {
            submitAnswer(answerIndex);
        }
    }

    private void updateRightAnswer() {
        if (null != answerListAdapter && null != question) {
            answerListAdapter.setRightAnswer(question.getRight_answer());
        }
    }

    @Override
    public void accountStateChange() {
        Logger.log("AnswerFragment", "accountStateChange");
        loadQuestion("0", "0");

    }

    @Override
    public void updateAccountInfo() {
        Logger.log("AnswerFragment", "updateAccountInfo");

    }


    /**
     * Holds the fragment only through a WeakReference, so a dialog keeping this callback does not
     * keep the fragment from being collected. Each method does nothing once the fragment is gone.
     */
    static class AnswerRewardCallback implements DialogHelper.AdRewardListener {

        WeakReference<AnswerReviewFragment> fragmentRef;

        public AnswerRewardCallback(AnswerReviewFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onReward() {
            if (fragmentRef != null && fragmentRef.get() != null) {
                Logger.log("AnswerFragment", "onReward");
                fragmentRef.get().loadQuestion("0", "0");
                AudioPlayer.getEffectInstance().playOnce(fragmentRef.get().getActivity(), R.raw.coin_rounnd);
                fragmentRef.get().coinAnimation.setVisibility(View.VISIBLE);
                fragmentRef.get().coinAnimation.playAnimation();
            }
        }

        @Override
        public void onRewardDouble() {
            if (fragmentRef != null && fragmentRef.get() != null) {
                Logger.log("AnswerFragment", "onRewardDouble");
                fragmentRef.get().loadQuestion("0", "0");
                AudioPlayer.getEffectInstance().playOnce(fragmentRef.get().getActivity(), R.raw.coin_rounnd);
                fragmentRef.get().coinAnimation.setVisibility(View.VISIBLE);
                fragmentRef.get().coinAnimation.playAnimation();
            }
        }

        @Override
        public void onWatchAd() {
            if (fragmentRef != null && fragmentRef.get() != null) {
                Logger.log("AnswerFragment", "onWatchAd");
                fragmentRef.get().loadQuestion("0", "0");
            }
        }

        @Override
        public void onJump() {
            if (fragmentRef != null && fragmentRef.get() != null) {
                Logger.log("AnswerFragment", "onJump");
                fragmentRef.get().loadQuestion("0", "0");
            }
        }

        @Override
        public void onAdClosed() {

        }
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.lay_all) {
            // 忽略重复点击
            if (ClickUtils.isFastClick(view.getId())) {
                return;
            }
            if (!AccountManager.getInstance().isLoggedIn()) {
                DialogHelper.showLoginDialog(getContext());
            } else {
                Intent intent = new Intent(getContext(), ExchangeActivity.class);
                getContext().startActivity(intent);
            }

        }
    }

    /**
     * This callback is replaced in onCreateView and set to null in onDestroyView.
     */
    private AnswerRewardCallback rewardCallback = new AnswerRewardCallback(this);

    private long startTime;

    private void submitAnswer(final int answerIndex) {
        // Returns without sending if there is no question, the tap came too fast, or a submission
        // is already in flight.
        if (question == null || ClickUtils.isFastClick() || submitting.get()) {
            return;
        }
        SharedPreferencesHelper sphelper = SharedPreferencesHelper.getInstance(AdTool.getAdTool().getContext());
        long usedTime = 0;
        long agreementUsedTime = 0;
        long agreementTime = 0;
        // When local_used_time is stored, usedTime is now minus that value, and agreementUsedTime
        // is agreement_time minus the same value. Example: stored 1,000,000, now 1,090,500 and
        // agreement 1,030,000 give 90 and 30 seconds after the divisions below. A stored 0 leaves
        // both at 0.
        long localUsedTime = sphelper.getLong("local_used_time", 0);
        if (localUsedTime > 0) {
            agreementTime = SharedPreferencesHelper.getInstance(AdTool.getAdTool().getContext()).getLong("agreement_time", 0);
            usedTime = System.currentTimeMillis() - localUsedTime;
            if (agreementTime > 0) {
                agreementUsedTime = agreementTime - localUsedTime;
            }
        }
        // Integer division truncates, so 90,500 ms becomes 90.
        long local_used_time = usedTime / 1000;
        Logger.log("AnswerFragment", "loadData  local_used_time>>" + local_used_time);

        long agreement_time = agreementUsedTime / 1000;
        Logger.log("AnswerFragment", "loadData  agreement_time>>" + agreement_time);

        final HashMap<String, String> params = new HashMap<>();
        params.put("question_id", question.getQuestion_id());
        // answerIndex must be a valid index into answer_list. An invalid index throws here, before
        // submitting is set.
        params.put("answer_id", "" + question.getAnswer_list().get(answerIndex).getAnswer_id());
        params.put("local_used_time", "" + local_used_time);
        params.put("agreement_time", "" + agreement_time);
        Logger.log("AnswerFragment", "question_id=" + question.getQuestion_id() + "answer=" + answerIndex);
        submitting.set(true);
        PostRequest request = RetrofitHttpManager.post("http://api.example/game/submit_answer").params(params);
        request.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                // A network error clears the flag, stops the music and shows the error dialog.
                // That dialog reports back through rewardCallback like a result would.
                submitting.set(false);
                stopMusic();
                DialogHelper.showError(getActivity(), "网络异常", rewardCallback);
            }

            @Override
            public void onSuccess(String response) {
                Logger.log("AnswerFragment", "submitAnswer=" + response);
                submitting.set(false);
                try {
                    final JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optInt("code") == 1) {
                        final JSONObject dataObj = jsonObject.optJSONObject("data");
                        final AnswerEntity answerDO = new Gson().fromJson(dataObj.toString(), AnswerEntity.class);
                        // Music stops before the dialog only when uiWindowFlag2 is 0 and
                        // uiWindowFlag is 0 or 1. Otherwise it keeps playing behind the dialog.
                        if (AppConfig.uiWindowFlag2 == 0 && (AppConfig.uiWindowFlag == 0 || AppConfig.uiWindowFlag == 1)) {
                            stopMusic();
                        }

                        // The result dialog receives the question, the parsed result, the show
                        // time and the callback that loads the next question.
                        DialogHelper.showAnswerResult(getActivity(), question, answerDO, startTime, rewardCallback);
                    } else {
                        if (AppConfig.uiWindowFlag2 == 0 && (AppConfig.uiWindowFlag == 0 || AppConfig.uiWindowFlag == 1)) {
                            stopMusic();
                        }
                        // A non-1 code shows the server's message in the error dialog.
                        DialogHelper.showError(getActivity(), jsonObject.optString("message"), rewardCallback);
                    }

                } catch (Exception e) {
                    Logger.log("AnswerFragment", "submitAnswer error:" + e.getMessage());
                    if (AppConfig.uiWindowFlag2 == 0 && (AppConfig.uiWindowFlag == 0 || AppConfig.uiWindowFlag == 1)) {
                        stopMusic();
                    }
                    // A malformed response shows the "数据异常" error dialog.
                    DialogHelper.showError(getActivity(), "数据异常", rewardCallback);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("setUserVisibleHint", "onResume updateShareData>>isUpdateShareData " + updateShareData);
        initStatusBar();
        // resumed must be set before the music calls below, because startQuestionMusic checks it.
        resumed = true;
        if (!TextUtils.isEmpty(proxyUrl) && proxyUrl.equals(playUrl)) {
            resumeMusic();
        } else {
            startQuestionMusic();
        }

        // Applies a reload deferred by BoxGuideMessage code 2, once.
        if (needReload) {
            needReload = false;
            loadQuestion("", "");
        }
    }

    private boolean updateShareData = false;
    private long lastUpdateTime = 0;


    @Override
    public void initStatusBar() {
        if (!getUserVisibleHint()) {
            return;
        }
        ImmersionBar.with(this)
                .statusBarColor(R.color.task_title_bg)
                .statusBarDarkFont(true)
                .fitsSystemWindows(false)
                .init();

    }

    private int status = 0;
    private boolean resumed = false;

    @Override
    public void onDestroyView() {
        // Undoes onCreateView's setup: releases the player, drops the callback and unregisters
        // both listeners. A new onCreateView registers them again.
        super.onDestroyView();
        if (musicPlayer != null) {
            musicPlayer.release();
        }
        rewardCallback = null;
        AccountManager.getInstance().unregisterListener(this);
        EventBus.getDefault().unregister(this);
    }


    /**
     * 审核版本 隐藏 底部栏、碎片列表和兑换入口
     */
    private void updateBottomVisibility() {
        // When reviewing is 1, hides the bottom bar, the fragment strip and the exchange entry.
        // Otherwise all three are shown.
        if (AppConfig.reviewing == 1) {
            bottomLayout.setVisibility(View.INVISIBLE);
            recyclerFragment.setVisibility(View.GONE);
            rootView.findViewById(R.id.lay_all).setVisibility(View.GONE);

        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            recyclerFragment.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.lay_all).setVisibility(View.VISIBLE);

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PersonRefreshMessageEvent msg) {
        // Code 7 reloads with the current question id, or an empty id if there is none. Code 8
        // refreshes lucky-day info only while that dialog is showing, and code 9 refreshes it
        // unconditionally.
        switch (msg.code) {
            case 7:
                loadQuestion("0", question == null ? "" : question.getQuestion_id());
                break;
            case 8:
                if (DialogHelper.luckyDayDialog != null && DialogHelper.luckyDayDialog.isShowing()) {
                    loadLuckInfo();
                }
                break;
            case 9:
                loadLuckInfo();
                break;
        }
    }

    private void loadLuckInfo() {
        // The base ApiCallBack handling runs first. A successful response is parsed and shown in
        // the lucky-day dialog, and a parse failure is only logged.
        RetrofitHttpManager.post("http://api.example/reward/lucky_day_info").execute(new ApiCallBack() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }

            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                Logger.log("getLuckData", json);
                try {
                    LuckListEntry entry = new Gson().fromJson(json, LuckListEntry.class);
                    DialogHelper.showLuckyDay(getContext(), entry);
                } catch (Exception e) {
                    Logger.log("getLuckData", e.getMessage());
                }
            }
        });
    }

    @Override
    public String getPageName() {
        return "p_answer";
    }
}

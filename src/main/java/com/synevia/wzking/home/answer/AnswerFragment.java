/*
 * Runs the quiz answer screen. It fetches a question, shows its answers in a vertical list while
 * the question's audio plays, submits the tapped answer and hands the result to dialogs. Next to
 * that it keeps a horizontal list of collected items, a box entry, a blind-box or rare-box entry
 * and a bottom exchange bar up to date. Lifecycle callbacks, visibility changes, the account
 * listener, EventBus messages and dialog callbacks routed through AnswerCallback all come back to
 * loadQuestion. loadQuestion also starts loadFragmentList, and the two server replies are drawn by
 * renderQuestion and showFragmentList. These paths share state: the current question, the two play
 * URLs that choose between resuming and restarting audio, the submitting and loadingFragments
 * guards, and awardPending, which makes the next item list scroll to an awarded entry. initViews
 * must bind every view before any network reply arrives, which is why onCreateView calls it before
 * the first load.
 */
package com.synevia.wzking.home.answer;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import app.download.update.AccountManager;
import app.download.update.ActivateHelper;
import app.download.update.ApiCallBack;
import app.download.update.AppConfig;
import app.download.update.AudioPlayer;
import app.download.update.BoxScreenManager;
import app.download.update.BoxTrackerReporter;
import app.download.update.ClickUtils;
import app.download.update.DensityUtils;
import app.download.update.DialogHelper;
import app.download.update.ImageLoader;
import app.download.update.Logger;
import app.download.update.NetworkUtils;
import app.download.update.PrefsHelper;
import app.download.update.StringUtils;
import app.download.update.TimeFormatUtils;
import app.download.update.ToastUtils;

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
import com.liquid.box.fragment.BaseFragment;
import com.liquid.box.message.AnswerRefreshMessageEvent;
import com.liquid.box.message.BarrageMessageEvent;
import com.liquid.box.message.BoxGuideMessage;
import com.liquid.box.message.FragmentRefreshMessageEvent;
import com.liquid.box.message.PersonRefreshMessageEvent;
import com.synevia.wzking.R;
import com.synevia.wzking.customview.CustomLinearLayoutManager;
import com.synevia.wzking.customview.MusicHeaderView;
import com.synevia.wzking.home.answer.adapter.AnswerListAdapter;
import com.synevia.wzking.home.answer.adapter.HomeFragmentItemAdapter;
import com.synevia.wzking.home.answer.entity.AnswerEntity;
import com.synevia.wzking.home.answer.entity.BoxInfoEntry;
import com.synevia.wzking.home.answer.entity.HomeFragmentEntry;
import com.synevia.wzking.home.answer.entity.LuckListEntry;
import com.synevia.wzking.home.answer.entity.QuestionEntity;
import com.synevia.wzking.home.answer.entity.WishRareEntity;
import com.synevia.wzking.home.answer.entity.WishSkinEntity;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Listens to clicks on its own views and to account changes. It registers with AccountManager and
 * EventBus in onCreateView and unregisters from both in onDestroyView.
 */
public class AnswerFragment extends BaseFragment implements View.OnClickListener, AccountManager.AccountListener {
    private View rootView;
    private RecyclerView questionRecycler, fragmentRecycler;
    /**
     * Static, so every instance shares it. It is sent as is_first_page by loadQuestion's item-list
     * request, and this class only ever assigns it the value 1.
     */
    static public int firstPageFlag = 1;

    private LottieAnimationView coinAnim, boxImgAnim;
    private View answerHead;
    private MusicHeaderView musicHeader;
    private TextView questionTitle;

    private QuestionEntity question;
    private AudioPlayer questionPlayer;
    /**
     * playUrl is the clip of the question just received, and lastPlayUrl is the clip
     * startQuestionMusic last started. When they are equal and non-empty, the clip has already
     * begun, so visibility and resume paths resume it instead of restarting it.
     */
    private String playUrl, lastPlayUrl;
    private AudioPlayer bgmPlayer;
    /**
     * Taken when a question is rendered and passed to the answer-result dialog along with the
     * submitted answer.
     */
    private long answerStartTime;
    private RelativeLayout bottomLayout;

    private List<QuestionEntity.AnswerListBean> answerList;
    private AnswerListAdapter answerAdapter;
    private HomeFragmentItemAdapter fragmentAdapter;
    private View contentLayout;
    private LinearLayout netEmptyLayout;
    private TextView endText;
    /**
     * True while the first-enter dialog is open. startQuestionMusic refuses to play during that
     * time, and the dialog's dismiss listener clears the flag and starts the audio.
     */
    private boolean dialogShowing = false;

    /**
     * Lets only one answer submission be in flight at a time. It is set just before the request
     * and cleared in both the error path and the response handler.
     */
    protected AtomicBoolean submitting = new AtomicBoolean(false);
    /**
     * Single-flight guard for loadFragmentList. A call made while a request is pending returns
     * without doing anything.
     */
    protected AtomicBoolean loadingFragments = new AtomicBoolean(false);
    private boolean shareDataPending = false;
    private long lastClickTime = 0;

    /**
     * The pager calls this when the tab's visibility changes. hidden and the status-bar call come
     * from BaseFragment. The audio block is skipped until both the player and a loaded question
     * exist.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && !hidden) {
            initStatusBar();
        }

        if (questionPlayer != null && question != null) {
            if (isVisibleToUser && !hidden) {
                // Resumes only when the current question's clip is the one last started. A freshly
                // loaded question changes playUrl but not lastPlayUrl, so it goes to the branch
                // that starts playback from the beginning.
                if (!TextUtils.isEmpty(playUrl) && playUrl.equals(lastPlayUrl)) {
                    resumeQuestionMusic();
                } else {
                    if (question == null) {
                        loadQuestion("0", "0");
                    } else {
                        startQuestionMusic();
                    }
                }
            } else {
                // Pauses rather than stops, so coming back to the tab can resume the clip where it
                // left off.
                pauseAllMusic();
            }
        }

    }


    //网络错误状态
    private void setNetEmptyState(boolean showError) {
        // Hides the content, bottom bar and progress panel, and makes the whole empty panel a
        // retry button. The retry sends empty is_relive and question_id values, unlike the "0"
        // used by most other reload paths.
        if (showError) {
            contentLayout.setVisibility(View.INVISIBLE);
            netEmptyLayout.setVisibility(View.VISIBLE);
            proLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.INVISIBLE);
            netEmptyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadQuestion("", "");
                }
            });
        } else {
            // proLayout is not shown again here. showDescInfo makes it visible once item-list data
            // with a description arrives.
            contentLayout.setVisibility(View.VISIBLE);
            netEmptyLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * All three conditions are rechecked at call time: the tab is visible, no first-enter dialog
     * is open, and the fragment is resumed. Both URLs are recorded so later resume checks match,
     * and playHomeBgm then decides whether the background loop runs for this question type.
     */
    private void startQuestionMusic() {
        if (getUserVisibleHint() && !dialogShowing && resumed) {
            if (questionPlayer != null && question != null) {
                questionPlayer.play(question.getPlay_url());
                lastPlayUrl = question.getPlay_url();
                playUrl = question.getPlay_url();
                playHomeBgm();
            }
        }
    }

    /**
     * The order matters. Views are bound before the first request because every response handler
     * writes to them. The callback is recreated because onDestroyView sets it to null, so a view
     * rebuilt later would otherwise hand null to the result dialogs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_answer, container, false);
        initViews();
        answerCallback = new AnswerCallback(this);

        //加载问答
        loadQuestion("0", "");
        AccountManager.getInstance().registerListener(this);
        showFirstEnterDialog();

        Logger.log("setUserVisibleHint", ">>onCreateView ");
        EventBus.getDefault().register(this);
        return rootView;
    }

    /**
     * Shows the novice dialog only once per install. The prefs flag is cleared before anything is
     * shown, so a crash or early exit still prevents a second showing. When AppConfig.reviewing is
     * 1, the flag is cleared and nothing is shown.
     */
    private void showFirstEnterDialog() {
        if (AppConfig.reviewing == 1) {
            PrefsHelper.putBoolean("file_user_data", "is_first_enter_home", false);
            return;
        }
        boolean is_first_enter_home = PrefsHelper.getBoolean("file_user_data", "is_first_enter_home", true);
        if (is_first_enter_home) {
            PrefsHelper.putBoolean("file_user_data", "is_first_enter_home", false);
            // Set before the award list is checked so that the 500 ms delayed start in
            // renderQuestion cannot begin playback behind the dialog. If the novice award list is
            // null or empty, the flag is dropped at once and the music starts directly.
            dialogShowing = true;
            if (AppConfig.noviceAwardList == null || (AppConfig.noviceAwardList.size() == 0)) {
                dialogShowing = false;
                startQuestionMusic();
                return;
            }
            // The dialog's click listener is the only thing that lets music start on first entry.
            // It clears dialogShowing and then calls startQuestionMusic.
            DialogHelper.showFirstEnterDialog(getActivity(), (dialog, which) -> {
                dialogShowing = false;
                startQuestionMusic();
            });
        }
    }


    /**
     * Binds every view and wires the click listeners and both recyclers. It must finish before any
     * network reply is handled, since the renderers reach these fields without null checks.
     */
    private void initViews() {
        coinAnim = rootView.findViewById(R.id.lottie_coin);
        rootView.findViewById(R.id.lay_all).setOnClickListener(AnswerFragment.this);
        // The coin animation hides itself when it ends. AnswerCallback's reward methods make it
        // visible and play it, so it only appears during a reward.
        coinAnim.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                coinAnim.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        bottomLayout = rootView.findViewById(R.id.lay_bottom);

        musicHeader = rootView.findViewById(R.id.music_header_view);

        questionTitle = rootView.findViewById(R.id.tv_question_title);
        answerHead = rootView.findViewById(R.id.layout_answer_head);
        netEmptyLayout = rootView.findViewById(R.id.layout_net_empty);//加载失败布局
        contentLayout = rootView.findViewById(R.id.layout_content);
        endText = rootView.findViewById(R.id.tv_end_text);
        questionRecycler = rootView.findViewById(R.id.recycler_question);
        // questionPlayer and bgmPlayer are separate AudioPlayer instances. The question clip and
        // the looping home music are controlled independently through them.
        questionPlayer = AudioPlayer.getInstance();
        bgmPlayer = AudioPlayer.getBgmInstance();

        titleImage = rootView.findViewById(R.id.title_view);
        titleBgLayout = rootView.findViewById(R.id.lay_title_bg);
        //问答中心盲盒布局
        boxLayout = rootView.findViewById(R.id.box_view);
        boxNameText = rootView.findViewById(R.id.box_view_name);

        boxImgAnim = rootView.findViewById(R.id.box_img_anim);
        boxImage = rootView.findViewById(R.id.box_img_nor);
        popTipLayout = rootView.findViewById(R.id.pop_view);
        popTipText = rootView.findViewById(R.id.pop_tv);

        // The adapter keeps this same list instance, so renderQuestion must clear and refill it
        // rather than assign a new list.
        answerList = new ArrayList<>();
        answerAdapter = new AnswerListAdapter(getActivity(), answerList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        questionRecycler.setLayoutManager(linearLayoutManager);
        questionRecycler.setAdapter(answerAdapter);

        // The horizontal item list gets its adapter only in showFragmentList, when the first item
        // data arrives.
        fragmentRecycler = rootView.findViewById(R.id.recycler_fragment);
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        fragmentRecycler.setLayoutManager(layoutManager);


        rewardText = rootView.findViewById(R.id.tv_reward);
        proLayout = rootView.findViewById(R.id.layout_pro);
        progressTitle = rootView.findViewById(R.id.tv_progress_title);
        dateText = rootView.findViewById(R.id.tv_date);
        bgView = rootView.findViewById(R.id.view_bg);

        popRightLayout = rootView.findViewById(R.id.lay_pop_right);
        popRightLayout.setOnClickListener(this);
        popLeftLayout = rootView.findViewById(R.id.lay_pop_left);
        popLeftLayout.setOnClickListener(this);
        popRightText = rootView.findViewById(R.id.tv_pop_right);
        popLeftText = rootView.findViewById(R.id.tv_pop_left);

        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int screenHeight = displayMetrics.heightPixels;
        int screenWidth = displayMetrics.widthPixels;

        // The title image is sized from the screen height: width 28.2 %, height 6 %, bottom margin
        // 1 %. For example, a 2000 px tall screen gives 564 x 120 px with a 20 px margin.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (screenHeight * 0.282), (int) (screenHeight * 0.060));
        params.bottomMargin = (int) (screenHeight * 0.01);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // Reads the title background drawable's pixel height through
        // BitmapFactory.Options.outHeight to choose a scale type.
        BitmapFactory.Options options = new BitmapFactory.Options();
        BitmapFactory.decodeResource(getResources(), R.drawable.answer_title_bg, options);
        // If the target height (120 px in the example above) is larger than the drawable's height,
        // the image is centred without scaling. Otherwise it is centre-cropped to fill the slot.
        if ((screenHeight * 0.060) > options.outHeight) {
            titleImage.setScaleType(ImageView.ScaleType.CENTER);
        } else {
            titleImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        titleImage.setLayoutParams(params);

        // Runs once here, and again after each question response, to hide the progress views when
        // AppConfig.reviewing is 1.
        updateProgressVisibility();

        bottomExchangeLayout = rootView.findViewById(R.id.fragment_anwser_bottom_ll);
        bottomIcon = rootView.findViewById(R.id.fragment_anwser_bottom_icon);
        bottomTime = rootView.findViewById(R.id.fragment_anwser_bottom_time);
        bottomExchangeLayout.setOnClickListener(this);


        blindBoxLayout = rootView.findViewById(R.id.fragment_blind_box_rl);
        blindBoxLayout.setOnClickListener(this);
        blindBoxIcon = rootView.findViewById(R.id.fragment_blind_box_icon);
        blindBoxAnim = rootView.findViewById(R.id.fragment_blind_box_icon_anim);
        blindBoxTitle = rootView.findViewById(R.id.fragment_blind_box_title);
        blindNormalBg = rootView.findViewById(R.id.normal_bg);

        avatarIcon = rootView.findViewById(R.id.img_avatar_icon);
        levelIcon = rootView.findViewById(R.id.img_level_icon);
        avatarImage = rootView.findViewById(R.id.img_avatar);
        // The avatar image uses getAvatarPath, with the default avatar drawable as placeholder.
        // The title header uses getAvatarUrl instead, through updateAvatarHeader.
        ImageLoader.load(avatarImage, AccountManager.getInstance().getAvatarPath(), R.drawable.avatar_default);
        updateAvatarHeader();

        favoriteSkinText = rootView.findViewById(R.id.bubble_favorite_skin_tv);

        rareBoxLayout = rootView.findViewById(R.id.fragment_rare_box_rl);
        rareBoxLayout.setOnClickListener(this);
        rareBoxIcon = rootView.findViewById(R.id.fragment_rare_box_icon);
        rareBoxAnim = rootView.findViewById(R.id.fragment_rare_box_icon_anim);
        rareBoxTitle = rootView.findViewById(R.id.fragment_rare_box_title);
        rareNormalBg = rootView.findViewById(R.id.rare_normal_bg);

        boomAnim=rootView.findViewById(R.id.img_boom);

        barrageLayout = rootView.findViewById(R.id.lay_barrage);
        barrageIcon = rootView.findViewById(R.id.lay_barrage_img_icon);
        barrageInfoText = rootView.findViewById(R.id.lay_barrage_tv_info);
        barrageNameText = rootView.findViewById(R.id.lay_barrage_tv_name);

        rootView.findViewById(R.id.lay_title_bg_left).setOnClickListener(this);
    }

    /**
     * Installs the slide-in layout animation and rebinds every row so it plays on the next layout
     * pass. The recycler must already have an adapter, because getAdapter() is dereferenced here.
     */
    private void animateRecyclerView(RecyclerView recyclerView) {
        Context context = recyclerView.getContext();
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_from_right);

        recyclerView.setLayoutAnimation(controller);
        // Without this notify, the refilled answer list would not be rebound, and the scheduled
        // animation would run over the old rows.
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }


    /**
     * Code 1 reloads the question with is_relive "0" and question_id "0". Code 2 only refreshes
     * the lottery icon in the header. Any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AnswerRefreshMessageEvent messageEvent) {
        if (messageEvent.code == 1) {
            loadQuestion("0", "0");
        } else if (messageEvent.code == 2) {
            if (musicHeader != null) {
                musicHeader.updateLotteryIcon();
            }
        }

    }

    /**
     * The subscription lives only between onCreateView and onDestroyView, so musicHeader is
     * already bound whenever a message is delivered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BarrageMessageEvent messageEvent) {
        if (messageEvent.code == 1) {
            musicHeader.addBarrage(messageEvent);
        }

    }

    /**
     * Codes 1 and 2 reload the item list as not-first-page (0), and code 5 reloads it as
     * first-page (1). Code 4 restarts the barrage. Code 6 scrolls to the first favourited item and
     * may show a one-time hint bubble.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FragmentRefreshMessageEvent messageEvent) {
        if (messageEvent.code == 1) {
            loadFragmentList(0);
        } else if (messageEvent.code == 5) {
            loadFragmentList(1);
        } else if (messageEvent.code == 2) {
            loadFragmentList(0);
        } else if (messageEvent.code == 4) {
            if (musicHeader != null) {
                musicHeader.stopBarrage();
                musicHeader.startBarrage();
            }
        } else if (messageEvent.code == 6) {//定位第一个收藏的碎片位置
            // Returns -1 when no item is marked favourite or the adapter has no data, and the
            // scroll is then skipped.
            int index = findFirstFavoriteIndex();
            if (index >= 0 && fragmentRecycler != null) {
                fragmentRecycler.scrollToPosition(index);
                // scrollToPosition only guarantees the item is visible. scrollToPositionWithOffset
                // with offset 0 then aligns its start with the list's left edge.
                CustomLinearLayoutManager lm = (CustomLinearLayoutManager) fragmentRecycler.getLayoutManager();
                if (null != lm) {
                    lm.scrollToPositionWithOffset(index, 0);
                }
            }

            // The hint shows only when the message value is 0 and the hint has never been shown.
            // The prefs flag is set before the index check, so if no favourite exists at that
            // moment, the hint is used up and never appears later.
            boolean showFavorite = PrefsHelper.getBoolean("file_user_data", "key_show_Favorite_skin", false);
            if (messageEvent.vaule == 0 && !showFavorite) {
                PrefsHelper.putBoolean("file_user_data", "key_show_Favorite_skin", true);
                if (index >= 0 && fragmentRecycler != null) {
                    favoriteSkinText.setVisibility(View.VISIBLE);
                    if (fragmentAdapter != null) {
                        // The adapter's callback hides the bubble early, when the adapter chooses
                        // to fire it.
                        fragmentAdapter.setCallback(() -> {
                            favoriteSkinText.setVisibility(View.GONE);
                        });
                    }
                    // The bubble is hidden again after 3000 ms at the latest. This subscriber runs
                    // on the main thread, so the plain Handler posts to the main looper.
                    new Handler().postDelayed(() -> {
                        if (favoriteSkinText != null) {
                            favoriteSkinText.setVisibility(View.GONE);
                        }
                    }, 3000);
                }

            }
        }
    }


    /**
     * relive_flag and qid are sent as is_relive and question_id. A response with code 1 replaces
     * the question and renders it. Code -404 hides the header and fetches the end-of-game text.
     * Any other code changes nothing visible. A network check failure, a request error or a parse
     * exception all show the retry panel.
     */
    private void loadQuestion(String relive_flag, String qid) {
        Logger.log("setUserVisibleHint", ">>loadData ");

        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            setNetEmptyState(true);
            return;
        }

        // Stops both players before the request so that the old clip cannot keep playing under the
        // new question.
        pauseQuestionMusic();

        // The item list is reloaded alongside every question load. If an item-list request is
        // already pending, this call is dropped.
        loadFragmentList(firstPageFlag);
        PostRequest request = RetrofitHttpManager.post("http://quiz.example/game/get_question");
        request.params("is_relive", relive_flag);
        request.params("question_id", qid);

        request.execute(new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            @Override
            public void onError(ApiException e) {
                Logger.log(e);
                Logger.log("AnswerFragment", "onError question=" + "e " + e);
                setNetEmptyState(true);
            }

            protected void handleResponse(String result) {
                Logger.log("AnswerFragment", "question=" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    if (code == 1) {
                        setNetEmptyState(false);
                        // The question field is replaced before any rendering, so every helper
                        // called below reads the new question.
                        question = GsonUtils.getGson().fromJson(jsonObject.optString("data"), QuestionEntity.class);

                        HashMap<String, String> reportParams = new HashMap<>();
                        reportParams.put("musicId", question.getMusic_id());
                        BoxTrackerReporter.reportEvent("b_answer_show", reportParams);

                        //事件上报
                        ActivateHelper.recordAnswerShow(question.getTotal_game_count(), question.getQuestion_id(), question.getMusic_id());
                        // This timestamp goes to the result dialog together with the submitted
                        // answer.
                        answerStartTime = System.currentTimeMillis();

                        // For questions with evaluation_rule 1, the evaluation guide is shown once
                        // per install, tracked by a prefs flag.
                        if (question.getEvaluation_rule() == 1) {
                            boolean isGuideFirst = PrefsHelper.getBoolean("file_user_data", "evaluation_guide_first", true);
                            if (isGuideFirst) {
                                PrefsHelper.putBoolean("file_user_data", "evaluation_guide_first", false);
                                DialogHelper.showEvaluationGuide(getContext());
                            }
                        }


                        // Only playUrl changes here. Until startQuestionMusic plays the clip,
                        // playUrl and lastPlayUrl differ, so resume paths start the new clip
                        // instead of resuming the old one.
                        playUrl = question.getPlay_url();

                        musicHeader.setVisibility(View.VISIBLE);
                        musicHeader.bindData(getActivity(), question);
                        questionTitle.setText(question.getTitle());
                        // With show_sign_flag 1, the barrage is stopped and the exchange screen
                        // opens immediately on top of the new question.
                        if (question.getShow_sign_flag() == 1) {
                            if (musicHeader != null) {
                                musicHeader.stopBarrage();
                            }
                            getContext().startActivity(new Intent(getContext(), ExchangeActivity.class));
                        }
                        if (question.getScreen_flag() == 1) {
                            BoxScreenManager.getInstance().show();
                        }

                        // Renders first and then runs the follow-ups in order: the novice notice,
                        // which only shows when visible, the progress-view hiding, and the favour
                        // window.
                        renderQuestion();
                        //展示新手提取通知
                        showNoviceExtract();
                        updateProgressVisibility();
                        showFavorWindow();
                    } else if (jsonObject.optInt("code") == -404) {
                        musicHeader.setVisibility(View.GONE);
                        setNetEmptyState(false);
                        fetchBehaviorConfig();
                    }
                } catch (Exception e) {
                    Logger.log("AnswerFragment", e);
                    setNetEmptyState(true);
                }
            }
        });

    }

    /**
     * The dialog is shown only when the current question's show_favor_window is 1.
     */
    private void showFavorWindow() {
        if (question != null && question.getShow_favor_window() == 1) {
            DialogHelper.showFavorWindow(getContext(), 4);
        }
    }

    /**
     * Loads the horizontal item list. Only one such request can be in flight. On code 1 the list,
     * the description header and the bottom exchange bar are refreshed, in that order, from the
     * same data object.
     */
    private void loadFragmentList(int isFirstPage) {
        if (loadingFragments.get()) {
            return;
        }
        loadingFragments.set(true);
        PostRequest request = RetrofitHttpManager.post("http://quiz.example/fragment/fragment_list");
        request.params("is_first_page", String.valueOf(isFirstPage));
        request.execute(new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            @Override
            public void onError(ApiException e) {
                loadingFragments.set(false);
            }

            protected void handleResponse(String result) {
                try {
                    // Cleared first, so a parse failure further down still releases the guard for
                    // the next load.
                    loadingFragments.set(false);
                    Logger.log("getFragmentData", result);
                    Gson gson = new Gson();
                    HomeFragmentEntry homeFragmentEntry = gson.fromJson(result, HomeFragmentEntry.class);
                    if (homeFragmentEntry.getCode() == 1) {
                        showFragmentList(homeFragmentEntry.getData());
                        showDescInfo(homeFragmentEntry.getData().getDesc_info());
                        showBoxExchangeInfo(homeFragmentEntry.getData().getBox_exchange_info());
                    }
                } catch (Exception e) {
                    Logger.log("getFragmentData3", e.getMessage());
                }
            }
        });
    }


    /**
     * Set by BoxGuideMessage code 2 and consumed once by onResume, which then reloads the
     * question.
     */
    private boolean pendingReload;

    /**
     * Code 1 reloads the question immediately. Code 2 defers the reload until the next onResume.
     * Code 3 refreshes the item list together with the box entry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BoxGuideMessage event) {
        switch (event.code) {
            case 1:
                loadQuestion("", "");
                break;
            case 2:
                pendingReload = true;
                break;
            case 3:
                Logger.log("AnswerFragment", "BOX_INFO onMessageEvent REFRESH_RECYCLER_LIST ");
                refreshFragmentList();
        }
    }

    /**
     * Same request as loadFragmentList with is_first_page 1, but it does not check or set
     * loadingFragments, so it can run while another item-list load is pending. It additionally
     * redraws the box entry from the response's box_info.
     */
    private void refreshFragmentList() {
        PostRequest request = RetrofitHttpManager.post("http://quiz.example/fragment/fragment_list");
        request.params("is_first_page", String.valueOf(1));
        request.execute(new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            @Override
            public void onError(ApiException e) {
                loadingFragments.set(false);
            }

            protected void handleResponse(String result) {
                try {
                    loadingFragments.set(false);
                    Logger.log("getFragmentData", result);
                    Gson gson = new Gson();
                    HomeFragmentEntry homeFragmentEntry = gson.fromJson(result, HomeFragmentEntry.class);
                    if (homeFragmentEntry.getCode() == 1) {
                        showFragmentList(homeFragmentEntry.getData());
                        showDescInfo(homeFragmentEntry.getData().getDesc_info());
                        showBoxExchangeInfo(homeFragmentEntry.getData().getBox_exchange_info());
                        // box_info is optional. Without it, the box entry keeps whatever
                        // renderQuestion last drew.
                        if (homeFragmentEntry.getData() != null && homeFragmentEntry.getData().getBox_info() != null) {
                            HomeFragmentEntry.DataBean.BoxInfo boxInfo = homeFragmentEntry.getData().getBox_info();
                            // Status 1 shows the animated box and keeps the static image's space
                            // as INVISIBLE. Any other status shows the static image.
                            if (boxInfo.getStatus() == 1) {
                                boxImgAnim.setVisibility(View.VISIBLE);
                                boxImage.setVisibility(View.INVISIBLE);
                            } else {
                                boxImgAnim.setVisibility(View.GONE);
                                boxImage.setVisibility(View.VISIBLE);
                            }

                            setBoxImageResource(boxInfo.isIs_gte_100());
                            boxNameText.setText(Html.fromHtml(boxInfo.getName()));
                        }
                    }
                } catch (Exception e) {
                    Logger.log("getFragmentData2", e.getMessage());
                }

            }
        });
    }

    /**
     * Calls stop on the question player, not pause, and stops the home music. It is used before a
     * new question loads and before result dialogs, where playback should not continue.
     */
    private void pauseQuestionMusic() {
        if (questionPlayer != null) {
            questionPlayer.stop();
        }
        stopHomeBgm();
    }

    /**
     * Pauses both players so that resumeQuestionMusic or startQuestionMusic can continue later.
     */
    private void pauseAllMusic() {
        if (questionPlayer != null) {
            questionPlayer.pause();
        }
        pauseHomeBgm();
    }

    /**
     * Does nothing while the tab is not visible. After resuming the clip, playHomeBgm decides from
     * the question type whether the loop also runs.
     */
    private void resumeQuestionMusic() {
        if (!getUserVisibleHint()) return;
        if (questionPlayer != null) {
            questionPlayer.resume();
            playHomeBgm();
        }
    }

    /**
     * Has three outcomes. A non-empty AppConfig.endText replaces the answers with the end-of-game
     * message and hides the answer progress. A null question draws nothing. Otherwise the answers,
     * box entries, blind info and optional banner are drawn. AppConfig.endText is global and is
     * set by fetchBehaviorConfig, so once it is non-empty, every later render shows the end text.
     */
    private void renderQuestion() {
        if (!TextUtils.isEmpty(AppConfig.endText)) {
            endText.setVisibility(View.VISIBLE);
            endText.setText(Html.fromHtml(AppConfig.endText));
            questionRecycler.setVisibility(View.GONE);
            musicHeader.hideTips();
            musicHeader.findViewById(R.id.layout_progress_answer).setVisibility(View.GONE);
        } else if (null == question) {
            return;
        } else {
            musicHeader.startRunAnim();
            questionRecycler.setVisibility(View.VISIBLE);
            // Refills the list instance the adapter holds, then the animation call rebinds it.
            answerList.clear();
            answerList.addAll(question.getAnswer_list());
            animateRecyclerView(questionRecycler);



            // The right answer is given to the adapter before the click listener is attached, so a
            // tap can be judged against the current question.
            updateRightAnswer();

            // Reattached on every render. A tap submits only for a logged-in user, and otherwise
            // opens the login dialog.
            answerAdapter.setOnAnswerClickListener(new AnswerListAdapter.OnAnswerClickListener() {
                @Override
                public void onAnswerClick(int position) {
                    if (AccountManager.getInstance().isLoggedIn()) {
                        submitAnswer(position);
                    } else {
                        DialogHelper.showLoginDialog(getActivity());
                    }
                }
            });
            // The answer tip needs both the question flag and a non-empty AppConfig.answerConf.
            if (question.getShow_answer_flag() == 1 && AppConfig.answerConf != null && AppConfig.answerConf.length() > 0) {
                DialogHelper.showAnswerTip(getContext(), AppConfig.answerConf);
            }
            //碎片

            if (question.getDesc_info() != null && !PrefsHelper.getBoolean("file_user_data", "key_show_fragment_hint", false)) {
                PrefsHelper.putBoolean("file_user_data", "key_show_fragment_hint", true);
                DialogHelper.showDescTip(getContext(), question.getDesc_info());
            }
            answerHead.setVisibility(View.VISIBLE);
            // The clip starts 500 ms later. startQuestionMusic rechecks visibility, the dialog
            // flag and the resumed state at that moment, so nothing plays if the tab has been left
            // or a dialog has opened.
            answerHead.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startQuestionMusic();
                }
            }, 500);

            updateAvatarHeader();

            // The box entry appears only when the question carries box_info, and is hidden along
            // with its tip otherwise.
            if (question.getBox_info() != null) {
                boxLayout.setVisibility(View.VISIBLE);

                // A non-empty toast shows a tip bubble that closes on tap or after 3000 ms.
                if (StringUtils.isNotEmpty(question.getBox_info().getToast())) {
                    popTipLayout.setVisibility(View.VISIBLE);
                    popTipLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popTipLayout.setVisibility(View.GONE);
                        }
                    });
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            popTipLayout.setVisibility(View.GONE);
                        }
                    }, 3000);
                    popTipText.setText(Html.fromHtml(question.getBox_info().getToast()));
                } else {
                    popTipLayout.setVisibility(View.GONE);
                }
                Logger.log("AnswerFragment", "BOX_INFO questionEntity.getBox_info().getStatus() == 1:" + (question.getBox_info().getStatus() == 1));
                if (question.getBox_info().getStatus() == 1) {
                    boxImgAnim.setVisibility(View.VISIBLE);
                    boxImage.setVisibility(View.INVISIBLE);
                } else {
                    boxImgAnim.setVisibility(View.GONE);
                    boxImage.setVisibility(View.VISIBLE);
                }
                setBoxImageResource(question.getBox_info().isIs_gte_100());
                boxNameText.setText(Html.fromHtml(question.getBox_info().getName()));
                // A tap closes the tip, ignores fast repeats, reports the click, then fetches the
                // box details and shows them in a dialog. That dialog's refresh listener calls
                // refreshFragmentList, so the item list and box entry update after the box is
                // used.
                boxLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popTipLayout.setVisibility(View.GONE);
                        if (ClickUtils.isFastClick()) {
                            return;
                        }
                        BoxTrackerReporter.reportEvent("b_click_box", null);

                        Logger.log("AnswerFragment", "BOX_INFO onClick:");

                        PostRequest request = RetrofitHttpManager.post("http://quiz.example/box/box_info");
                        request.execute(new SimpleCallBack<String>() {
                            @Override
                            public void onSuccess(String result) {
                                handleResponse(result);
                            }

                            @Override
                            public void onError(ApiException e) {
                                Logger.log("AnswerFragment", "BOX_INFO onError:" + e.getMessage());
                            }

                            protected void handleResponse(String result) {
                                Logger.log("AnswerFragment", "BOX_INFO=" + result);
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    if (jsonObject.optInt("code") == 1) {
                                        JSONObject data = jsonObject.optJSONObject("data");
                                        // A missing data object throws here, and the catch below
                                        // logs it without showing the dialog.
                                        BoxInfoEntry boxInfoEntry = new Gson().fromJson(data.toString(), BoxInfoEntry.class);
                                        DialogHelper.showBoxInfo(getContext(), boxInfoEntry, new DialogHelper.OnRefreshListener() {
                                            @Override
                                            public void onRefresh() {
                                                refreshFragmentList();
                                            }
                                        });


                                    }
                                } catch (Exception e) {
                                    Logger.log("AnswerFragment", "BOX_INFO error:" + e.getMessage());
                                }
                            }
                        });
                    }
                });
            } else {
                boxLayout.setVisibility(View.GONE);
                popTipLayout.setVisibility(View.GONE);
            }

            renderBlindInfo();

            // The banner needs a force_scroll object with both a message and a name. It combines
            // the icon, name and message with an optional explosion animation, a scale animation
            // and a one-shot sound.
            if (question.getForce_scroll() != null && !TextUtils.isEmpty(question.getForce_scroll().getMsg())
                    && !TextUtils.isEmpty(question.getForce_scroll().getName())) {
                ImageLoader.load(barrageIcon, question.getForce_scroll().getHead(), R.drawable.avatar_default);
                barrageNameText.setText(Html.fromHtml(question.getForce_scroll().getName()));
                barrageInfoText.setText(Html.fromHtml(question.getForce_scroll().getMsg()));
                //设置放炮动画
                if(Build.VERSION.SDK_INT>24){
                    boomAnim.setVisibility(View.VISIBLE);
                    boomAnim.setAnimation("boom.json");
                    boomAnim.setImageAssetsFolder("images_boom/");
                    boomAnim.playAnimation();
                }

                barrageLayout.setVisibility(View.VISIBLE);

                // The hide is posted on mainHandler, which onDestroyView clears, so it cannot run
                // against a destroyed view.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        boomAnim.setVisibility(View.GONE);
                        barrageLayout.setVisibility(View.GONE);
                        boomAnim.pauseAnimation();
                    }
                }, 2300);

                barrageLayout.setVisibility(View.VISIBLE);
                // The timeline adds up to exactly 2300 ms. The banner grows from its centre over
                // 500 ms, waits 1300 ms, then shrinks over 500 ms, finishing at 500 + 1300 + 500 =
                // 2300 ms, when the hide runnable above fires.
                ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(500);
                barrageLayout.setAnimation(scaleAnimation);
                scaleAnimation.start();
                // Fill-after keeps the banner at full size during the 1300 ms pause between the
                // grow and shrink animations.
                scaleAnimation.setFillAfter(true);

                scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ScaleAnimation shrinkAnimation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                                        Animation.RELATIVE_TO_SELF, 0.5f);
                                shrinkAnimation.setDuration(500);
                                barrageLayout.setAnimation(shrinkAnimation);
                                shrinkAnimation.start();
                                shrinkAnimation.setFillAfter(true);
                            }
                        }, 1300);

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                AudioPlayer.getBgmInstance().playOnce(getActivity(), R.raw.boom_bg);
            }
        }

    }

    /**
     * Must only be called with a non-null question, as renderQuestion does. Blind info with
     * crystal equal to 1 uses the rare-box layout, and any other value uses the blind-box layout.
     * With no blind info both are hidden.
     */
    private void renderBlindInfo() {
        QuestionEntity.BlindInfoBean blindInfoBean = question.getBlind_info();
        if (blindInfoBean != null) {
            if (1 == blindInfoBean.getCrystal()) {
                renderRareBox();
            } else {
                renderBlindBox();
            }
        } else {
            blindBoxLayout.setVisibility(View.GONE);
            rareBoxLayout.setVisibility(View.GONE);
        }
    }

    /**
     * These hold the icon and title layout params returned by getLayoutParams. They are changed in
     * place rather than passed back through setLayoutParams.
     */
    private ViewGroup.LayoutParams blindParams;
    private RelativeLayout.LayoutParams blindTitleParams;

    /**
     * Without an icon URL, it shows the built-in icon at 58 x 68 dp with the title pulled up 13
     * dp. With an icon URL, it loads the remote image at 48 x 66 dp with the title pulled up 5 dp,
     * and never shows the attention animation.
     */
    private void renderBlindBox() {
        QuestionEntity.BlindInfoBean blind_info = question.getBlind_info();
        blindBoxLayout.setVisibility(View.VISIBLE);
        blindParams = blindBoxIcon.getLayoutParams();
        blindTitleParams = (RelativeLayout.LayoutParams) blindBoxTitle.getLayoutParams();
        if (TextUtils.isEmpty(blind_info.getIcon())) {
            blindBoxIcon.setImageResource(R.drawable.blind_box_icon);
            blindNormalBg.setVisibility(View.INVISIBLE);
            blindParams.width = DensityUtils.dp2px(getActivity(), 58);
            blindParams.height = DensityUtils.dp2px(getActivity(), 68);
            blindTitleParams.topMargin = -DensityUtils.dp2px(getActivity(), 13);

            boolean showHint = PrefsHelper.getBoolean("file_user_data", "key_show_blind_hint", false);
            boolean showHintSecond = PrefsHelper.getBoolean("file_user_data", "key_show_blind_hint_second", false);
            // The attention animation replaces the icon while either one-time hint is still due:
            // game level 10 or more with the first hint unseen, or status 1 with the second hint
            // unseen. onClick records both flags and re-renders, so the animation stops as soon as
            // the entry is tapped.
            if ((question.getGame_level() >= 10 && !showHint) || (blind_info.getStatus() == 1 && !showHintSecond)) {
                blindBoxAnim.setVisibility(View.VISIBLE);
                blindBoxIcon.setVisibility(View.INVISIBLE);
            } else {
                blindBoxAnim.setVisibility(View.GONE);
                blindBoxIcon.setVisibility(View.VISIBLE);
            }

        } else {
            blindNormalBg.setVisibility(View.VISIBLE);
            blindBoxAnim.setVisibility(View.GONE);
            blindBoxIcon.setVisibility(View.VISIBLE);
            ImageLoader.load(blindBoxIcon, blind_info.getIcon(), 10, 0);

            blindParams.width = DensityUtils.dp2px(getActivity(), 48);
            blindParams.height = DensityUtils.dp2px(getActivity(), 66);
            blindTitleParams.topMargin = -DensityUtils.dp2px(getActivity(), 5);
        }

        // With a count, the title becomes the count in orange, followed by a fixed label and then
        // the title on a second line. Without one, the title is shown alone.
        if (TextUtils.isEmpty(blind_info.getCount())) {
            blindBoxTitle.setText(blind_info.getTitle());
        } else {
            blindBoxTitle.setText(Html.fromHtml("<font color = '#FC6B00'>" + blind_info.getCount() + "</font>心愿<br>" + blind_info.getTitle()));
        }
    }

    private ViewGroup.LayoutParams rareParams;
    private RelativeLayout.LayoutParams rareTitleParams;

    /**
     * Follows the same two-layout pattern as renderBlindBox. Without an icon, the built-in icon is
     * 66 x 68 dp, the title is pulled up 13 dp and the entry's right margin is 2 dp. With a remote
     * icon, the sizes are 48 x 66 dp, 5 dp and 5 dp.
     */
    private void renderRareBox() {
        QuestionEntity.BlindInfoBean blind_info = question.getBlind_info();
        rareBoxLayout.setVisibility(View.VISIBLE);

        rareParams = rareBoxIcon.getLayoutParams();
        rareTitleParams = (RelativeLayout.LayoutParams) rareBoxTitle.getLayoutParams();
        RelativeLayout.LayoutParams rareLayoutParams = (RelativeLayout.LayoutParams) rareBoxLayout.getLayoutParams();

        if (TextUtils.isEmpty(blind_info.getIcon())) {
            rareNormalBg.setVisibility(View.INVISIBLE);
            rareParams.width = DensityUtils.dp2px(getActivity(), 66);
            rareParams.height = DensityUtils.dp2px(getActivity(), 68);
            rareTitleParams.topMargin = -DensityUtils.dp2px(getActivity(), 13);
            rareLayoutParams.rightMargin = DensityUtils.dp2px(getActivity(), 2);

            boolean showHint = PrefsHelper.getBoolean("file_user_data", "key_show_blind_hint", false);
            boolean showHintSecond = PrefsHelper.getBoolean("file_user_data", "key_show_blind_hint_second", false);
            if ((question.getGame_level() >= 10 && !showHint) || (blind_info.getStatus() == 1 && !showHintSecond)) {
                rareBoxAnim.setVisibility(View.VISIBLE);
                rareBoxIcon.setVisibility(View.INVISIBLE);
            } else {
                rareBoxAnim.setVisibility(View.GONE);
                rareBoxIcon.setVisibility(View.VISIBLE);
            }
            rareBoxIcon.setImageResource(R.drawable.rare_box_icon);
        } else {
            rareNormalBg.setVisibility(View.VISIBLE);
            rareBoxAnim.setVisibility(View.GONE);
            rareBoxIcon.setVisibility(View.VISIBLE);
            rareParams.width = DensityUtils.dp2px(getActivity(), 48);
            rareParams.height = DensityUtils.dp2px(getActivity(), 66);
            rareTitleParams.topMargin = -DensityUtils.dp2px(getActivity(), 5);
            rareLayoutParams.rightMargin = DensityUtils.dp2px(getActivity(), 5);

            ImageLoader.load(rareBoxIcon, blind_info.getIcon(), 10, 0);
        }

        if (TextUtils.isEmpty(blind_info.getCount())) {
            rareBoxTitle.setText(blind_info.getTitle());
        } else {
            // With a count, the title is followed on a second line by the prefix, a colon and the
            // count in orange.
            rareBoxTitle.setText(Html.fromHtml(blind_info.getTitle() + "<br>" + blind_info.getPrefix() + ":<font color = '#FC6B00'>" + blind_info.getCount() + "</font>"));
        }
    }

    /**
     * An account change reloads the question with "0"/"0", because results and boxes depend on the
     * user, and then reloads the avatar.
     */
    @Override
    public void accountStateChange() {
        Logger.log("AnswerFragment", "accountStateChange");
        loadQuestion("0", "0");
        if (avatarImage != null) {
            ImageLoader.load(avatarImage, AccountManager.getInstance().getAvatarPath(), R.drawable.avatar_default);
        }
    }

    /**
     * Unlike accountStateChange, this refreshes only the avatar image.
     */
    @Override
    public void updateAccountInfo() {
        Logger.log("AnswerFragment", "updateAccountInfo");
        if (avatarImage != null) {
            ImageLoader.load(avatarImage, AccountManager.getInstance().getAvatarPath(), R.drawable.avatar_default);
        }
    }

    /**
     * With a non-empty avatar URL, the header shows the avatar and level icon in place of the
     * plain title image. Otherwise the plain title is shown.
     */
    private void updateAvatarHeader() {
        if (AccountManager.getInstance().getAvatarUrl() != null && !AccountManager.getInstance().getAvatarUrl().equals("")) {
            titleBgLayout.setVisibility(View.VISIBLE);
            titleImage.setVisibility(View.GONE);
            ImageLoader.load(avatarIcon, AccountManager.getInstance().getAvatarUrl());
            ImageLoader.load(levelIcon, AccountManager.getInstance().getLevelIconUrl());
        } else {
            titleBgLayout.setVisibility(View.GONE);
            titleImage.setVisibility(View.VISIBLE);
        }
    }

    private void updateRightAnswer() {
        if (answerAdapter != null && question != null) {
            answerAdapter.setRightAnswer(question.getRight_answer());
        }
    }

    /**
     * Handles clicks for the header, the exchange entries, both box entries and the two pop
     * bubbles. The blind-box and rare-box cases report a clickType afterwards.
     */
    @Override
    public void onClick(View v) {
        // 盲盒点击上报的类型，状态未知时为 -1
        int clickType = 4;
        // clickType stays 4 for status 2 in both box cases, so a draw is reported as type 4.
        // Status 0, 1 and 3 report 1, 2 and 3, and an unknown status skips the report.
        switch (v.getId()) {

            case R.id.lay_title_bg_left:
                // The header tap fetches and shows the user's level information.
                if (ClickUtils.isFastClick()) return;
                fetchUserLevelInfo();
                break;

            case R.id.lay_all://跳转积分兑换
                if (ClickUtils.isFastClick(v.getId())) return;
                if (AccountManager.getInstance().isLoggedIn()) {
                    getContext().startActivity(new Intent(getContext(), ExchangeActivity.class));
                    popTipLayout.setVisibility(View.GONE);
                } else {
                    DialogHelper.showLoginDialog(getContext());
                }
                break;

            // Reports clickType 2 and opens the exchange screen with extra "from" = 1.
            case R.id.fragment_anwser_bottom_ll:
                if (ClickUtils.isFastClick(v.getId())) return;
                HashMap<String, String> reportParams = new HashMap<>();
                reportParams.put("clickType", String.valueOf(2));
                BoxTrackerReporter.reportEvent("b_click_exchange_card", reportParams);
                Intent intent = new Intent(getContext(), ExchangeActivity.class);
                intent.putExtra("from", 1);
                getContext().startActivity(intent);
                popTipLayout.setVisibility(View.GONE);
                break;

            case R.id.fragment_blind_box_rl:
                if (ClickUtils.isFastClick(v.getId()))
                    return;

                // A tap that arrives before a question with blind info has loaded is ignored.
                if (question == null || question.getBlind_info() == null) {
                    return;
                }

                QuestionEntity.BlindInfoBean blind_info = question.getBlind_info();

                // The first hint is marked seen on any tap, and the second only when status is 1.
                // The entry is then redrawn so the attention animation stops immediately.
                PrefsHelper.putBoolean("file_user_data", "key_show_blind_hint", true);
                if (blind_info.getStatus() == 1) {
                    PrefsHelper.putBoolean("file_user_data", "key_show_blind_hint_second", true);
                }
                renderBlindBox();
                // Status 0 or 1 opens BlindBoxActivity with the status and wish. Status 2 starts a
                // plain draw. Status 3 shows the wish-skin dialog built locally from the
                // question's blind info, with no request.
                switch (blind_info.getStatus()) {
                    case 0:
                        clickType = 1;
                        BlindBoxActivity.startActivity(getActivity(), blind_info.getStatus(), blind_info.getWish());
                        break;
                    case 1:
                        clickType = 2;
                        BlindBoxActivity.startActivity(getActivity(), blind_info.getStatus(), blind_info.getWish());
                        break;
                    case 2:
                        drawBlindBox(1);
                        break;
                    case 3:
                        clickType = 3;
                        QuestionEntity.BlindInfoBean bean = question.getBlind_info();
                        if (bean == null) return;
                        WishSkinEntity.WishSkinData wishSkinData = new WishSkinEntity.WishSkinData();
                        wishSkinData.setName(bean.getName());
                        wishSkinData.setAllCount(bean.getAll_count());
                        wishSkinData.setCount(bean.getCount());
                        wishSkinData.setCurrentCount(bean.getCurrent_count());
                        wishSkinData.setIcon(bean.getIcon());
                        DialogHelper.showWishSkinDialog(getActivity(), wishSkinData, false);
                        break;
                    default:
                        clickType = -1;
                        break;
                }
                if (clickType != -1) {
                    HashMap<String, String> blindBoxParams = new HashMap<>();
                    blindBoxParams.put("clickType", String.valueOf(clickType));
                    BoxTrackerReporter.reportEvent("b_click_blind_box", blindBoxParams);
                }
                break;

            case R.id.fragment_rare_box_rl:
                if (ClickUtils.isFastClick(v.getId()))
                    return;

                if (question == null || question.getBlind_info() == null)
                    return;

                QuestionEntity.BlindInfoBean rareBlindInfoBean = question.getBlind_info();

                PrefsHelper.putBoolean("file_user_data", "key_show_blind_hint", true);
                if (rareBlindInfoBean.getStatus() == 1) {
                    PrefsHelper.putBoolean("file_user_data", "key_show_blind_hint_second", true);
                }
                renderRareBox();

                // Status 0 or 1 opens RareBoxActivity. Status 2 draws with type crystal. Status 3
                // draws with type crystal and is_win 1.
                switch (rareBlindInfoBean.getStatus()) {
                    case 0:
                        clickType = 1;
                        RareBoxActivity.startActivity(getActivity(), rareBlindInfoBean.getStatus(), rareBlindInfoBean.getWish());
                        break;
                    case 1:
                        clickType = 2;
                        RareBoxActivity.startActivity(getActivity(), rareBlindInfoBean.getStatus(), rareBlindInfoBean.getWish());
                        break;
                    case 2:
                        drawBlindBox(2);
                        break;
                    case 3:
                        clickType = 3;
                        drawBlindBox(3);
                        break;
                    default:
                        clickType = -1;
                        break;
                }
                if (clickType != -1) {
                    HashMap<String, String> blindBoxParams = new HashMap<>();
                    blindBoxParams.put("clickType", String.valueOf(clickType));
                    BoxTrackerReporter.reportEvent("b_click_blind_box", blindBoxParams);
                }

                break;

            // Either pop bubble closes itself and the box tip when tapped.
            case R.id.lay_pop_left:
                popLeftLayout.setVisibility(View.GONE);
                popTipLayout.setVisibility(View.GONE);
                break;

            case R.id.lay_pop_right:
                popRightLayout.setVisibility(View.GONE);
                popTipLayout.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Sends the stored yid, or the literal fallback when none is stored, and shows the level
     * dialog from data.level_info. handleResponse first runs ApiCallBack's own onSuccess. A
     * missing data or level_info key throws from getJSONObject, which is caught and logged.
     */
    private void fetchUserLevelInfo() {
        HashMap<String, String> params = new HashMap<>();
        String yid = PrefsHelper.getString("file_user_account_data", "key_user_account_yid", "yid_read_failed");
        params.put("yid", yid);
        PostRequest postRequest = RetrofitHttpManager.post("http://quiz.example/behaviors/info");
        postRequest.params(params);
        postRequest.execute(new ApiCallBack() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                Logger.log("AnswerFragment", "smsLogin onError e=" + e.getMessage());
            }

            public void handleResponse(String result) {
                super.onSuccess(result);
                Logger.log("AnswerFragment", "updateUserInfo onSuccess result=" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("code") == 1) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        JSONObject levelInfoObject = dataObject.getJSONObject("level_info");
                        if (levelInfoObject != null) {
                            DialogHelper.showLevelInfo(getContext(), levelInfoObject);
                        }
                    }
                } catch (Exception e) {
                    Logger.log("infoMsg", e.getMessage());
                }
            }
        });
    }

    /**
     * rareFlag 1 sends no type, 2 sends type crystal, and 3 also sends is_win 1. Flag 1 expects a
     * WishSkinEntity, and its dialog reloads the question when dismissed. Flags 2 and 3 expect a
     * WishRareEntity, and only flag 2 reloads on dismissal. A null entity, a code other than 1 or
     * missing data all show the same failure toast, while parse exceptions are only logged.
     */
    private void drawBlindBox(int rareFlag) {
        PostRequest request = RetrofitHttpManager.post("http://quiz.example/blind/blind_draw");
        if (rareFlag == 2) {
            request.params("type", "crystal");
        } else if (rareFlag == 3) {
            request.params("type", "crystal");
            request.params("is_win", "1");
        }
        request.execute(new ApiCallBack() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                ToastUtils.show(getActivity(), "网络连接失败，请重试");
            }

            public void handleResponse(String result) {
                super.onSuccess(result);
                Logger.log("getBlindBoxReward", result);
                Gson gson = new Gson();
                try {
                    if (rareFlag == 1) {
                        WishSkinEntity entity = gson.fromJson(result, WishSkinEntity.class);
                        if (null != entity) {
                            if (entity.getCode() == 1) {
                                if (entity.getData() != null) {
                                    DialogHelper.showWishSkinDialog(getActivity(), entity.getData(), true).setOnDismissListener(dialog -> onWishSkinDismissed(dialog));
                                } else {
                                    ToastUtils.show(getActivity(), "网络连接失败，请重试");
                                }
                            } else {
                                ToastUtils.show(getActivity(), "网络连接失败，请重试");
                            }
                        } else {
                            ToastUtils.show(getActivity(), "网络连接失败，请重试");
                        }
                    } else {
                        WishRareEntity entity = gson.fromJson(result, WishRareEntity.class);
                        if (null != entity) {
                            if (entity.getCode() == 1) {
                                if (entity.getData() != null) {
                                    Dialog wishRareDialog = DialogHelper.showWishRareDialog(getActivity(), entity.getData());
                                    if (rareFlag == 2) {
                                        wishRareDialog.setOnDismissListener(dialog -> onWishRareDismissed(dialog));
                                    }
                                } else {
                                    ToastUtils.show(getActivity(), "网络连接失败，请重试");
                                }
                            } else {
                                ToastUtils.show(getActivity(), "网络连接失败，请重试");
                            }
                        } else {
                            ToastUtils.show(getActivity(), "网络连接失败，请重试");
                        }
                    }

                } catch (Exception e) {
                    Logger.log("getLuckData", e.getMessage());
                }
            }

            // Reloading with empty arguments fetches a fresh question, so the box entries are
            // redrawn from its new blind info.
            private void onWishSkinDismissed(DialogInterface dialog) {
                loadQuestion("", "");
            }

            private void onWishRareDismissed(DialogInterface dialog) {
                loadQuestion("", "");
            }
        });
    }

    private LinearLayout bottomExchangeLayout;
    /**
     * At most one countdown exists at a time. It is created only when null, set back to null when
     * it finishes or in AnswerCallback.onAdClosed, and cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;
    private ImageView bottomIcon;
    private TextView bottomTime;

    private RelativeLayout blindBoxLayout;
    private ImageView blindBoxIcon;
    private LottieAnimationView blindBoxAnim;
    private TextView blindBoxTitle;
    private View blindNormalBg;

    private ImageView levelIcon;
    private ImageView avatarIcon;
    private ImageView avatarImage;
    private TextView favoriteSkinText;

    private RelativeLayout rareBoxLayout;
    private ImageView rareBoxIcon;
    private LottieAnimationView rareBoxAnim;
    private TextView rareBoxTitle;
    private View rareNormalBg;

    private LottieAnimationView boomAnim;
    private LinearLayout barrageLayout;
    private ImageView barrageIcon;
    private TextView barrageInfoText;
    private TextView barrageNameText;
    /**
     * Bound to the main looper. onDestroyView removes every callback posted through it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The bar is hidden when there is no exchange info or expire_time is 0. expire_time is treated
     * as seconds and multiplied by 1000 for the timer, which ticks every second. For example, 90
     * gives 90 000 ms, and the first tick shows about 01:30 followed by the expiry suffix.
     */
    private void showBoxExchangeInfo(HomeFragmentEntry.DataBean.BoxExchangeInfoBean boxExchangeInfoBean) {
        if (boxExchangeInfoBean == null || boxExchangeInfoBean.getExpire_time() == 0) {
            bottomExchangeLayout.setVisibility(View.GONE);
            return;
        }
        bottomExchangeLayout.setVisibility(View.VISIBLE);
        if (boxExchangeInfoBean.getIcon() != null) {
            ImageLoader.load(bottomIcon, boxExchangeInfoBean.getIcon(), 10, 0);
        }

        // While a timer is already running, a newer expire_time is ignored until that timer
        // finishes or is cancelled.
        if (countDownTimer == null) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
            countDownTimer = new CountDownTimer(boxExchangeInfoBean.getExpire_time() * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    bottomTime.setText(TimeFormatUtils.format(millisUntilFinished, simpleDateFormat) + "后失效");
                }

                // When the countdown ends, the bar is hidden and the item list reloaded. A reply
                // that still carries exchange info then starts a new timer, because the field is
                // null again.
                @Override
                public void onFinish() {
                    bottomExchangeLayout.setVisibility(View.GONE);
                    loadFragmentList(0);
                    this.cancel();
                    countDownTimer = null;
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * Shows the progress panel whenever a description object arrives. An empty right_desc clears
     * the progress title, but an empty desc leaves the previous reward text in place.
     */
    private void showDescInfo(HomeFragmentEntry.DataBean.DescInfoBean desc_info) {
        if (desc_info == null) return;
        proLayout.setVisibility(View.VISIBLE);
        Logger.log("getFragmentData1", desc_info.toString() + "  " + desc_info.getRight_desc());
        if (!TextUtils.isEmpty(desc_info.getRight_desc()))
            progressTitle.setText(Html.fromHtml(desc_info.getRight_desc()));
        else
            progressTitle.setText("");
        if (!TextUtils.isEmpty(desc_info.getDesc()))
            rewardText.setText(Html.fromHtml(desc_info.getDesc()));
    }

    private TextView rewardText;
    private View proLayout;
    private TextView progressTitle, dateText;
    private View bgView;

    private RelativeLayout popRightLayout;
    private RelativeLayout popLeftLayout;
    private TextView popRightText;
    private TextView popLeftText;

    /**
     * Set by the reward callbacks and by a failed submission. The next showFragmentList consumes
     * it to scroll to and mark the awarded item.
     */
    private boolean awardPending = false;

    private RelativeLayout boxLayout;
    private RelativeLayout popTipLayout;
    private TextView popTipText;
    private TextView boxNameText;
    private ImageView boxImage;
    private ImageView titleImage;
    private RelativeLayout titleBgLayout;

    /**
     * Creates the adapter on the first data and only swaps its data afterwards. A response without
     * fragment_list returns before the award, pop-bubble and win-description handling.
     */
    private void showFragmentList(HomeFragmentEntry.DataBean data) {
        if (data.getFragment_list() == null) return;
        if (fragmentAdapter == null) {
            fragmentAdapter = new HomeFragmentItemAdapter(getContext(), data.getFragment_list());
            fragmentRecycler.setAdapter(fragmentAdapter);
        } else {
            fragmentAdapter.setData(data.getFragment_list());
        }

        if (data.getAward_info() != null && awardPending) {
            awardPending = false;
            // award_index is 1-based, so an index of 0 gives -1 and scrolls to the start. Indexes
            // outside the list are not scrolled, but are still passed to the adapter.
            int targetPos = data.getAward_info().getAward_index() - 1;
            if (targetPos == -1) {
                fragmentRecycler.scrollToPosition(0);
            } else if (targetPos >= 0 && targetPos < data.getFragment_list().size()) {
                // first and last are the adapter positions of the leftmost and rightmost item
                // views currently laid out.
                int first = fragmentRecycler.getChildLayoutPosition(fragmentRecycler.getChildAt(0));
                int last = fragmentRecycler.getChildLayoutPosition(fragmentRecycler.getChildAt(fragmentRecycler.getChildCount() - 1));
                Logger.log("updateRecycler", first + "  " + last + "  " + targetPos);
                if (targetPos < first) {
                    fragmentRecycler.scrollToPosition(targetPos);
                } else if (targetPos > last) {
                    // Scrolls up to three items past the target so that it lands inside the
                    // viewport, clamped to the last item. For example, with 10 items and targetPos
                    // 8, 11 and 10 are out of range, so the list scrolls to 9.
                    if ((targetPos + 3) < data.getFragment_list().size()) {
                        fragmentRecycler.scrollToPosition((targetPos + 3));
                    } else if ((targetPos + 2) < data.getFragment_list().size()) {
                        fragmentRecycler.scrollToPosition((targetPos + 2));
                    } else if ((targetPos + 1) < data.getFragment_list().size()) {
                        fragmentRecycler.scrollToPosition((targetPos + 1));
                    } else {
                        fragmentRecycler.scrollToPosition(targetPos);
                    }
                } else {
                    // For a target that is already visible, its child index is targetPos - first.
                    // Smooth-scrolling by its left edge brings it to the list's left side.
                    int left = fragmentRecycler.getChildAt(targetPos - first).getLeft();
                    Logger.log("updateRecycler", left + "  ");
                    fragmentRecycler.smoothScrollBy(left, 0);
                }
            }
            fragmentAdapter.setAwardInfo(data.getAward_info().getAward_count(), data.getAward_info().getAward_index());
        } else {
            // Passing "-1" and -1 clears any award marking when no award is pending.
            fragmentAdapter.setAwardInfo("-1", -1);
        }
        // A non-empty toast shows one bubble. Position "left" uses the left bubble, and any other
        // value uses the right one. Each showing is reported.
        if (!TextUtils.isEmpty(data.getToast())) {
            if (Objects.equals(data.getPosition(), "left")) {
                BoxTrackerReporter.reportEvent("b_show_left_pop", null);
                popLeftLayout.setVisibility(View.VISIBLE);
                popRightLayout.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(data.getToast()))
                    popLeftText.setText(Html.fromHtml(data.getToast()));
            } else {
                BoxTrackerReporter.reportEvent("b_show_right_pop", null);
                popLeftLayout.setVisibility(View.GONE);
                popRightLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(data.getToast()))
                    popRightText.setText(Html.fromHtml(data.getToast()));
            }
        } else {
            popLeftLayout.setVisibility(View.GONE);
            popRightLayout.setVisibility(View.GONE);
        }
        // The win-description dialog opens whenever the data carries a win description with a
        // non-empty name.
        if (data.getWin_desc_info() != null && !TextUtils.isEmpty(data.getWin_desc_info().getName())) {
            DialogHelper.showWinDesc(getContext(), data.getWin_desc_info());
        }
    }

    /**
     * Reached only from a -404 question response. On code 1, end_text is stored globally and
     * renderQuestion is rerun, which shows it if it is non-empty. Errors and parse failures are
     * ignored silently.
     */
    private void fetchBehaviorConfig() {
        PostRequest request = RetrofitHttpManager.post("http://quiz.example/behaviors/config");
        request.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            protected void handleResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");

                    JSONObject dataObject = jsonObject.optJSONObject("data");

                    if (code == 1) {
                        AppConfig.endText = dataObject.optString("end_text");
                        renderQuestion();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * The novice notice is only shown while the tab is visible and the question's
     * show_novice_extract is 1.
     */
    private void showNoviceExtract() {
        if (!getUserVisibleHint())
            return;
        if (question != null && question.getShow_novice_extract() == 1) {
            DialogHelper.showNoviceExtract(getActivity());
        }
    }

    /**
     * True between onResume and onPause, and required by startQuestionMusic.
     */
    private boolean resumed = false;

    /**
     * Pauses rather than stops, so onResume can continue the same clip, and stops the barrage
     * while the screen is not in front.
     */
    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        pauseAllMusic();
        if (musicHeader != null) {
            musicHeader.stopBarrage();
        }
    }

    /**
     * resumed is set before any audio call because startQuestionMusic refuses to play otherwise.
     * If a reload is pending, it stops the audio just restarted and fetches a new question. The
     * barrage restarts only when the stored preference, which defaults to true, allows it.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.log("setUserVisibleHint", "onResume updateShareData>>isUpdateShareData " + shareDataPending);
        initStatusBar();
        resumed = true;
        // The same resume-or-start choice as setUserVisibleHint. A clip that was started before
        // resumes, and a newly loaded question starts from the beginning.
        if (!TextUtils.isEmpty(playUrl) && playUrl.equals(lastPlayUrl)) {
            resumeQuestionMusic();
        } else if (question != null) {
            startQuestionMusic();
        }
        if (pendingReload) {
            pendingReload = false;
            loadQuestion("", "");
        }
        boolean barrage_enable = PrefsHelper.getBoolean("file_user_data", "key_barrage_status", true);
        if (musicHeader != null && question != null && barrage_enable) {
            musicHeader.startBarrage();
        }
    }

    /**
     * Cancels the exchange countdown and releases the home music player. The question player is
     * released earlier, in onDestroyView.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
        Logger.log("AnswerFragment", "onDestroy ");
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        releaseHomeBgm();
    }

    /**
     * Applies the status-bar colour and dark icons only while the tab is visible to the user.
     */
    @Override
    public void initStatusBar() {
        if (getUserVisibleHint()) {
            ImmersionBar.with(this)
                    .statusBarColor(R.color.task_title_bg)
                    .statusBarDarkFont(true)
                    .fitsSystemWindows(false)
                    .init();
        }
    }

    /**
     * Releases the question player and clears pending posts from this fragment and the header. It
     * also drops the dialog callback and unregisters both listeners, so no event or account change
     * reaches the destroyed view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (questionPlayer != null) {
            questionPlayer.release();
        }

        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }

        if (musicHeader != null && musicHeader.handler != null) {
            musicHeader.handler.removeCallbacksAndMessages(null);
        }
        answerCallback = null;
        AccountManager.getInstance().unregisterListener(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives the result-dialog outcomes. It holds the fragment only through a WeakReference, and
     * every method returns at once if the fragment has been collected.
     */
    static class AnswerCallback implements DialogHelper.AdRewardListener {
        WeakReference<AnswerFragment> fragmentRef;

        public AnswerCallback(AnswerFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onWatchAd() {
            if (fragmentRef == null || fragmentRef.get() == null) return;
            Logger.log("AnswerFragment", "onWatchAd");
            fragmentRef.get().loadQuestion("0", "0");
        }

        /**
         * awardPending is set before the reload so that the item list arriving with it scrolls to
         * the awarded entry. The coin sound and animation then play, and the animator listener
         * from initViews hides the coin again.
         */
        @Override
        public void onReward() {
            if (fragmentRef == null || fragmentRef.get() == null) return;
            Logger.log("AnswerFragment", "onReward");
            fragmentRef.get().awardPending = true;
            fragmentRef.get().loadQuestion("0", "0");
            AudioPlayer.getEffectInstance().playOnce(fragmentRef.get().getActivity(), R.raw.coin_rounnd);
            fragmentRef.get().coinAnim.setVisibility(View.VISIBLE);
            fragmentRef.get().coinAnim.playAnimation();
        }

        @Override
        public void onRewardDouble() {
            if (fragmentRef == null || fragmentRef.get() == null) return;
            Logger.log("AnswerFragment", "onRewardDouble");
            fragmentRef.get().awardPending = true;
            fragmentRef.get().loadQuestion("0", "0");
            AudioPlayer.getEffectInstance().playOnce(fragmentRef.get().getActivity(), R.raw.coin_rounnd);
            fragmentRef.get().coinAnim.setVisibility(View.VISIBLE);
            fragmentRef.get().coinAnim.playAnimation();
        }

        @Override
        public void onJump() {
            if (fragmentRef == null || fragmentRef.get() == null) return;
            Logger.log("AnswerFragment", "onJump");
            fragmentRef.get().loadQuestion("0", "0");
        }

        /**
         * Resets DialogHelper.timerCancelTime to 0, and stamps it with the current time only if a
         * running exchange countdown was actually cancelled. The bar then keeps its last text
         * until an item-list response creates a new timer.
         */
        @Override
        public void onAdClosed() {
            if (fragmentRef == null || fragmentRef.get() == null) return;
            DialogHelper.timerCancelTime = 0;
            if (fragmentRef.get().countDownTimer != null) {
                fragmentRef.get().countDownTimer.cancel();
                fragmentRef.get().countDownTimer = null;
                DialogHelper.timerCancelTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * The initial callback instance. onCreateView replaces it, and onDestroyView sets it to null.
     */
    private AnswerCallback answerCallback = new AnswerCallback(this);

    /**
     * Guarded by a null question, a fast-click check and the submitting flag. The request sends
     * the question id, the chosen answer's id, and two durations in whole seconds taken from the
     * ad SDK's stored timestamps.
     */
    private void submitAnswer(int index) {
        if (question == null) return;
        if (ClickUtils.isFastClick()) return;
        if (submitting.get()) return;

        SharedPreferencesHelper sp = SharedPreferencesHelper.getInstance(AdTool.getAdTool().getContext());
        long local_used_time = sp.getLong("local_used_time", 0);

        long used_duration = 0;
        long agreement_use_time = 0;

        // For example, local_used_time 1 000 000 ms, agreement_time 1 030 000 ms and a current
        // time of 1 090 500 ms give local_used_time 90 s and agreement_time 30 s. When
        // local_used_time is 0, both durations are sent as 0.
        if (local_used_time > 0) {
            long agreement_fired_time = SharedPreferencesHelper.getInstance(AdTool.getAdTool().getContext()).getLong("agreement_time", 0);

            long current_duration = System.currentTimeMillis() - local_used_time;

            if (agreement_fired_time > 0) {
                agreement_use_time = agreement_fired_time - local_used_time;
            }

            used_duration = current_duration / 1000;
        }
        Logger.log("AnswerFragment", "loadData  local_used_time>>" + used_duration);
        long agreement_used_duration = agreement_use_time / 1000;
        Logger.log("AnswerFragment", "loadData  agreement_time>>" + agreement_used_duration);

        firstPageFlag = 1;

        HashMap<String, String> params = new HashMap<>();
        params.put("question_id", question.getQuestion_id());
        // index is the tapped adapter position. It is looked up in the question's own answer list,
        // which has the same contents as answerList.
        params.put("answer_id", question.getAnswer_list().get(index).getAnswer_id() + "");
        params.put("local_used_time", used_duration + "");
        params.put("agreement_time", agreement_used_duration + "");
        Logger.log("AnswerFragment", "question_id=" + question.getQuestion_id() + "answer=" + index);

        submitting.set(true);
        PostRequest postRequest = RetrofitHttpManager.post("http://quiz.example/game/submit_answer");
        postRequest.params(params);
        postRequest.execute(new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            // A network failure stops the audio, marks an award as pending and shows the error
            // dialog with the shared callback, which can reload the question.
            @Override
            public void onError(ApiException e) {
                submitting.set(false);
                pauseQuestionMusic();
                awardPending = true;
                if (null != getActivity())
                    DialogHelper.showError(getActivity(), "网络异常", answerCallback);

            }

            protected void handleResponse(String result) {
                Logger.log("AnswerFragment", "submitAnswer=" + result);
                submitting.set(false);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("code") == 1) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        AnswerEntity entity = new Gson().fromJson(data.toString(), AnswerEntity.class);
                        if (null != answerAdapter) {
                            // The adapter marks the tapped row as right or wrong before the result
                            // dialog appears.
                            answerAdapter.setAnswerResult(entity.getIs_right(), index);
                        }
                        // Audio is stopped before the dialog only when uiWindowFlag2 is 0 and
                        // uiWindowFlag is 0 or 1. With other configuration values, the clip keeps
                        // playing under the dialog.
                        if (AppConfig.uiWindowFlag2 == 0 && (AppConfig.uiWindowFlag == 0 || AppConfig.uiWindowFlag == 1)) {
                            pauseQuestionMusic();
                        }
                        DialogHelper.showAnswerResult(getActivity(), question, entity, answerStartTime, answerCallback);
                    } else {
                        if (AppConfig.uiWindowFlag2 == 0 && (AppConfig.uiWindowFlag == 0 || AppConfig.uiWindowFlag == 1)) {
                            pauseQuestionMusic();
                        }
                        DialogHelper.showError(getActivity(), jsonObject.optString("message"), answerCallback);
                    }
                } catch (Exception e) {
                    Logger.log("AnswerFragment", "submitAnswer error:" + e.getMessage());

                    if (AppConfig.uiWindowFlag2 == 0 && (AppConfig.uiWindowFlag == 0 || AppConfig.uiWindowFlag == 1)) {
                        pauseQuestionMusic();
                    }
                    DialogHelper.showError(getActivity(), "数据异常", answerCallback);
                }
            }
        });
    }

    /**
     * Acts only when AppConfig.reviewing is 1, and then hides the progress views in both the
     * header and the root layout.
     */
    private void updateProgressVisibility() {
        if (AppConfig.reviewing == 1) {
            musicHeader.hideProgressViews();
            rootView.findViewById(R.id.layout_progress_answer).setVisibility(View.GONE);
        }
    }

    /**
     * Code 7 reloads with the current question's id, or an empty id when none has loaded. Code 8
     * refreshes the lucky-day data only while that dialog is showing. Code 9 always fetches the
     * data and shows it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PersonRefreshMessageEvent event) {
        switch (event.code) {
            case 7:
                loadQuestion("0", question == null ? "" : question.getQuestion_id());
                break;
            case 8:
                if (DialogHelper.luckyDayDialog == null || !DialogHelper.luckyDayDialog.isShowing()) {
                    return;
                }
                fetchLuckyDayInfo();
                break;
            case 9:
                fetchLuckyDayInfo();
                break;
        }
    }

    /**
     * The parsed entry is handed to the dialog without checking its code. Parse failures are only
     * logged.
     */
    private void fetchLuckyDayInfo() {
        RetrofitHttpManager.post("http://quiz.example/reward/lucky_day_info").execute(new ApiCallBack() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }

            public void handleResponse(String result) {
                super.onSuccess(result);
                Logger.log("getLuckData", result);
                Gson gson = new Gson();
                try {
                    LuckListEntry entry = gson.fromJson(result, LuckListEntry.class);
                    DialogHelper.showLuckyDay(getContext(), entry);
                } catch (Exception e) {
                    Logger.log("getLuckData", e.getMessage());
                }
            }
        });
    }

    /**
     * Chooses the static drawable and the animation's image-asset folder together, so both forms
     * of the box match the is_gte_100 state.
     */
    private void setBoxImageResource(boolean isGte100) {
        Logger.log("setBoxResource：" + isGte100);
        if (isGte100) {
            boxImage.setImageResource(R.drawable.box_open_chance);
            boxImgAnim.setImageAssetsFolder("images_box_open_more_chance");
        } else {
            boxImage.setImageResource(R.drawable.box_open_fragment);
            boxImgAnim.setImageAssetsFolder("images_box_open_more_fragment");
        }
    }

    /**
     * Returns the position of the first item whose is_favor is non-empty, or -1 when there is none
     * or no data.
     */
    private int findFirstFavoriteIndex() {
        if (fragmentAdapter != null && fragmentAdapter.getData() != null && fragmentAdapter.getData().size() > 0) {
            for (int i = 0; i < fragmentAdapter.getData().size(); i++) {
                if (!TextUtils.isEmpty(fragmentAdapter.getData().get(i).getIs_favor())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * The home music loops only when the current question's type is "text". Any other type, or no
     * question, stops it. Failures are printed and otherwise ignored.
     */
    private void playHomeBgm() {
        try {
            if (bgmPlayer != null && getContext() != null) {
                if (question != null && Objects.equals("text", question.getQuestion_type()))
                    bgmPlayer.playLooped(getContext(), R.raw.home_bg);
                else
                    stopHomeBgm();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void pauseHomeBgm() {
        try {
            // Pauses only when the underlying media player is currently playing. Exceptions from
            // the player are swallowed.
            if (bgmPlayer != null && bgmPlayer.mediaPlayer.isPlaying()) {
                bgmPlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopHomeBgm() {
        try {
            if (bgmPlayer != null)
                bgmPlayer.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void releaseHomeBgm() {
        try {
            if (bgmPlayer != null)
                bgmPlayer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the fixed page identifier that this fragment reports to BaseFragment.
     */
    @Override
    public String getPageName() {
        return "p_answer";
    }

}

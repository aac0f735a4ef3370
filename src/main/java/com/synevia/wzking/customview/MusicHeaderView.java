/*
 * Builds the main answer-screen header: it inflates one layout and wires most click handlers once
 * at construction, then each bindData call refreshes level, progress, reward tips, the daily
 * lottery icon, the combo digits and a popup from a QuestionEntity. Several choices persist in the
 * "file_user_data" and "file_answer_data" preferences, so the barrage switch, the lottery guide
 * and the popup dismissal survive restarts and are read again on later binds. Server flags in
 * AppConfig decide at construction which lottery and progress views show, and at tap time whether
 * tips open a dialog. Lucky-day data is fetched only when the lottery area is tapped.
 */
package com.synevia.wzking.customview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.download.update.ApiCallBack;
import app.download.update.AppConfig;
import app.download.update.BoxTrackerReporter;
import app.download.update.ClickUtils;
import app.download.update.ColorTextHelper;
import app.download.update.DensityUtils;
import app.download.update.DialogHelper;
import app.download.update.Logger;
import app.download.update.PrefsHelper;

import com.airbnb.lottie.LottieAnimationView;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.exception.ApiException;
import com.google.gson.Gson;
import com.liquid.box.message.BarrageMessageEvent;
import com.liquid.box.x5Webview.X5WebViewActivity;
import com.synevia.wzking.R;
import com.synevia.wzking.home.answer.ExchangeActivity;
import com.synevia.wzking.home.answer.entity.LuckListEntry;
import com.synevia.wzking.home.answer.entity.QuestionEntity;

import java.util.ArrayList;
import java.util.List;

public class MusicHeaderView extends LinearLayout {

    public TextView levelText;
    public TextView totalText;
    public TextView tipsText;
    public TextView progressText;
    public TextView progressAllText;
    public TextView titleText;
    private ImageView icon, withdrawIcon, redIcon;
    private RelativeLayout withdrawLayout, popupLayout;
    public LinearLayout progressLayout;
    private LinearLayout comboLayout, guideLayout;
    private LottieAnimationView redAnim;
    public LottieAnimationView runAnim;
    private ProgressBar progressBar;
    private BarrageView barrageView;
    private View lotteryLayout,ruleView;
    private TextView lotteryText,infoText, popupText;
    private LottieAnimationView lotteryAnim;
    private ImageView lotteryIcon;
    private ImageView barrageSwitchIcon;
    private View guideItem,bottomLayout;

    private Context context;
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by startBarrage and stopBarrage; the switch icon's state comes from preferences instead.
     */
    private boolean barrageEnabled = true;

    /**
     * Index i holds the drawable for digit i, so showNums can look up each decimal digit directly.
     */
    private int[] digitIcons = {R.drawable.szero, R.drawable.sone, R.drawable.stwo,
            R.drawable.sthree, R.drawable.sfour, R.drawable.sfive,
            R.drawable.ssix, R.drawable.sseven, R.drawable.seight,
            R.drawable.snine};

    /**
     * Runs initViews immediately, so every view field is bound before any public method can be
     * called.
     */
    public MusicHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public MusicHeaderView(Context context) {
        this(context, null);
    }

    private void initViews() {
        // Passing this as root attaches the inflated children to this view; inflate returns this,
        // so view and this search the same tree.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.answer_header, this);
        levelText = view.findViewById(R.id.tv_music_level);
        totalText = view.findViewById(R.id.tv_total_music);
        progressLayout = view.findViewById(R.id.layout_progress_answer);
        tipsText = view.findViewById(R.id.tv_guess_tips);
        progressBar = view.findViewById(R.id.progress_bar_cg);
        guideLayout = view.findViewById(R.id.layout_guide_red);
        withdrawIcon = view.findViewById(R.id.iv_tixian_icon);
        progressText = view.findViewById(R.id.tv_progress);
        progressAllText = view.findViewById(R.id.tv_progress_all);
        titleText = view.findViewById(R.id.tv_question_title);
        runAnim = view.findViewById(R.id.lottie_run);
        redIcon = view.findViewById(R.id.red_cg_icon);
        lotteryText = view.findViewById(R.id.tv_lottery);
        comboLayout = view.findViewById(R.id.liandui_num);
        lotteryAnim = view.findViewById(R.id.img_lottery3);
        lotteryIcon = view.findViewById(R.id.img_lottery4);

        ruleView = view.findViewById(R.id.img_rule);
        ruleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the rule page in the web activity; the lambda adds the title background
                // drawable to the launch intent.
                X5WebViewActivity.startWebViewActivity(context,AppConfig.processUrl,(Intent intent) -> {
                    intent.putExtra("titleBg", R.drawable.exchange_step);
                });

            }
        });

        barrageView = findViewById(R.id.barrage_view);
        barrageSwitchIcon = findViewById(R.id.checkbox_icon);
        withdrawLayout = findViewById(R.id.withdraw_info);
        icon = view.findViewById(R.id.img_icon);
        infoText = view.findViewById(R.id.tv_info);
        redAnim = view.findViewById(R.id.red_cg_anim);
        // The switch icon reflects the stored barrage setting, which counts as on when nothing has
        // been saved yet.
        boolean isBarrageOpen = PrefsHelper.getBoolean("file_user_data", "key_barrage_status", true);
        if (isBarrageOpen) {
            barrageSwitchIcon.setBackgroundResource(R.drawable.open_persion_barrage);
        } else {
            barrageSwitchIcon.setBackgroundResource(R.drawable.close_persion_barrage);
        }
        barrageSwitchIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps within the ClickUtils interval are dropped, so one tap flips the
                // setting only once.
                if (ClickUtils.isFastClick(v.getId())) return;
                // The stored value, not the icon, decides the toggle: each tap reads it, applies
                // the opposite state to the barrage view and icon, and writes the new value back.
                boolean isBarrageOpen = PrefsHelper.getBoolean("file_user_data", "key_barrage_status", true);
                if (isBarrageOpen) {
                    BoxTrackerReporter.reportEvent("b_click_barrage_close", null);
                    barrageView.setVisibility(View.GONE);
                    barrageView.stop();
                    barrageSwitchIcon.setBackgroundResource(R.drawable.close_persion_barrage);
                    PrefsHelper.putBoolean("file_user_data", "key_barrage_status", false);
                } else {
                    BoxTrackerReporter.reportEvent("b_click_barrage_open", null);
                    barrageView.setVisibility(View.VISIBLE);
                    barrageView.start();
                    barrageSwitchIcon.setBackgroundResource(R.drawable.open_persion_barrage);
                    PrefsHelper.putBoolean("file_user_data", "key_barrage_status", true);
                }
            }
        });

        guideItem = view.findViewById(R.id.img_guide_item);
        lotteryLayout = view.findViewById(R.id.lay_lottery2);
        // A dayInFlag of 0 hides the lottery entry; any other value shows it.
        if (AppConfig.dayInFlag == 0) {
            lotteryLayout.setVisibility(GONE);
        }else {
            lotteryLayout.setVisibility(VISIBLE);
        }
        lotteryLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick(view.getId())) return;

                // A tap removes the pulsing guide that bindData may have started.
                if (guideItem != null && guideItem.getVisibility() == VISIBLE) {
                    guideItem.setVisibility(GONE);
                }
                BoxTrackerReporter.reportEvent("u_click_reward_icon", null);
                // Data is fetched on every tap; the dialog appears only after the request succeeds
                // and parses.
                getLuckData();
            }
        });


        Logger.log("MusicHeaderView","ConfigFromServer.lucky_draw_flag=" + AppConfig.luckyDrawFlag2);
        // A luckyDrawFlag2 of 1 or more passes true, which hides the guide and progress rows; 0 or
        // below keeps them visible.
        setLuckyLevelVisible(AppConfig.luckyDrawFlag2 < 1 ? false : true);
        showBarrageViews();

        popupLayout = view.findViewById(R.id.wn_fragment_view);
        popupText = view.findViewById(R.id.wn_fragment_pop_tv);
        bottomLayout = view.findViewById(R.id.answer_header_bottom_rl);

        /**
         * 收藏皮肤弹框
         */
        bottomLayout.setOnClickListener(view1 -> {
            // Once the popup has been dismissed (stored 1) the tap does nothing; otherwise it
            // hides the popup and strip and stores 1, so bindData keeps them hidden on every later
            // bind.
            int isShow = PrefsHelper.getInt("file_user_data", "key_show_Favorite_skin_pop", 0);
            if (isShow == 1) {
                return;
            }
            popupLayout.setVisibility(GONE);
            bottomLayout.setVisibility(GONE);
            PrefsHelper.putInt("file_user_data", "key_show_Favorite_skin_pop", 1);
        });
    }

    private void showBarrageViews() {
        // Only the barrage area follows the stored setting; the switch icon is always shown so the
        // user can turn barrage back on.
        barrageView.setVisibility(PrefsHelper.getBoolean("file_user_data", "key_barrage_status", true) ? View.VISIBLE : View.GONE);
        barrageSwitchIcon.setVisibility(View.VISIBLE);
    }

    public void addBarrage(BarrageMessageEvent event) {
        // Null-guarded hand-off of one incoming message to the barrage view.
        if (barrageView != null){
            barrageView.addBarrage(event);
        }
    }

    /**
     * Posts to the lucky-day endpoint; on success the body is parsed into a LuckListEntry and
     * handed to the lucky-day dialog, while errors go to the base callback.
     */
    private void getLuckData() {
        RetrofitHttpManager.post("http://api.example/reward/lucky_day_info")
                .execute(new ApiCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        handleResponse(result);
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                    }

                    // Calls the base onSuccess first, then parses; any Gson or dialog exception is
                    // only logged, so no dialog is shown in that case.
                    public void handleResponse(String data) {
                        super.onSuccess(data);
                        Logger.log("getLuckData", data);
                        try {
                            Gson gson = new Gson();
                            LuckListEntry luckEntry = gson.fromJson(data, LuckListEntry.class);
                            DialogHelper.showLuckyDay(context, luckEntry);
                        } catch (Exception ex) {
                            Logger.log("getLuckData", ex.getMessage());
                        }
                    }
                });
    }

    /**
     * True hides the guide and progress rows, false shows them; the method changes nothing else.
     */
    private void setLuckyLevelVisible(boolean isShowRecycler) {
        Logger.log("MusicHeaderView","initLuckyLevelView isShowRecycler=" + isShowRecycler);
        if (isShowRecycler){
            guideLayout.setVisibility(GONE);
            progressLayout.setVisibility(GONE);
        }else {
            guideLayout.setVisibility(VISIBLE);
            progressLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Listeners set here replace those from the previous call, and they capture the context
     * parameter, not the field. Lottery views keep their last state when getDay_icon() is null, as
     * do the combo digits when continuous_win is empty.
     */
    public void bindData(Context context, QuestionEntity answerEntity) {
        levelText.setText(answerEntity.getGame_level() + "");
        totalText.setText(answerEntity.getTotal_game_count() + "");

        // A can_luck of 1 swaps the static icon for the played animation, and tapping it opens
        // ExchangeActivity; any other value takes the dialog path below.
        if (answerEntity.getCan_luck() == 1) {
            redIcon.setVisibility(GONE);
            redAnim.setVisibility(View.VISIBLE);
            redAnim.playAnimation();
            redAnim.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    BoxTrackerReporter.reportEvent("u_click_home_chou_jiang", null);
                    context.startActivity(new Intent(context, ExchangeActivity.class));
                }
            });

            // The bar runs from 0 to next_luck_level with game_level as progress; for level 7 and
            // next level 10 the texts read 7 and /10 and the bar is 70% filled.
            progressAllText.setText("/"+answerEntity.getNext_luck_level());
            progressText.setText(answerEntity.getGame_level() + "");
            tipsText.setText(getResources().getString(R.string.tips_song_2));
            progressBar.setMax(answerEntity.getNext_luck_level());
            progressBar.setProgress(answerEntity.getGame_level());

            // An empty listener replaces the dialog listener the other branch may have set, so
            // tapping the bar does nothing in this state.
            progressBar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        } else {
            redAnim.cancelAnimation();
            redAnim.setVisibility(View.GONE);
            redIcon.setVisibility(VISIBLE);
            redIcon.setImageResource(R.drawable.exchange_universal_icon);
            // The icon opens the dialog only when newGuideFlag is 2.
            redIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AppConfig.newGuideFlag == 2) {
                        DialogHelper.showDialog(context,answerEntity);
                    }
                }
            });
            // With an amount of 3 the suffix becomes *3; with an empty or null amount no suffix is
            // added.
            String nextExtract = "";
            if (TextUtils.isEmpty(answerEntity.getNext_extract_amount()))
                nextExtract = "";
            else
                nextExtract = "*" + answerEntity.getNext_extract_amount();

            // The resource string is filled with the next-extract count and the reward label, the
            // same two substrings the highlight items below carry.
            String tipsStr = String.format(getResources().getString(R.string.tips_song),
                    answerEntity.getNext_extract() + "",
                    "万能碎片" + nextExtract);

            try {
                List<ColorTextHelper.Item> list = new ArrayList<>();
                // Each item pairs a substring of tipsStr with a 13dp size and the highlight colour
                // for ColorTextHelper.buildText.
                list.add(new ColorTextHelper.Item("" + answerEntity.getNext_extract(), DensityUtils.dp2px(context, 13), Color.parseColor("#EF6C58"), true));
                list.add(new ColorTextHelper.Item("万能碎片" + nextExtract, DensityUtils.dp2px(context, 13), Color.parseColor("#EF6C58"), true));
                tipsText.setText(ColorTextHelper.buildText(context, tipsStr, list));
                // The progress views are updated inside the try, so if building the styled text
                // throws, they keep their previous values and only the plain text is set.
                progressAllText.setText("/"+answerEntity.getNext_luck_level());
                progressText.setText(answerEntity.getGame_level() + "");
                progressBar.setMax(answerEntity.getNext_luck_level());
                progressBar.setProgress(answerEntity.getGame_level());

                progressBar.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // can_luck is read from the entity captured at bind time, so the check
                        // reflects the data of that bind.
                        if (answerEntity.getCan_luck() != 1 && AppConfig.newGuideFlag == 2) {
                            DialogHelper.showDialog(context, answerEntity);
                        }
                    }
                });
            } catch (Exception e) {
                // The fallback keeps the same wording without colour or size spans.
                tipsText.setText(tipsStr);
            }
        }

        if (answerEntity.getDay_icon() != null) {
            lotteryText.setText(answerEntity.getDay_icon().getBottom_desc());
            // An icon_status of 0 shows the static icon and stops the animation; any other value
            // plays the day-reward animation.
            if (answerEntity.getDay_icon().getIcon_status() == 0) {
                lotteryAnim.setVisibility(INVISIBLE);
                lotteryAnim.cancelAnimation();
                lotteryIcon.setVisibility(VISIBLE);
            } else {
                // The pulsing guide starts at most once per stored preference, because the flag is
                // cleared right after it starts.
                boolean isShowGuide = PrefsHelper.getBoolean("file_answer_data", "key_show_lottie_guide", true);
                if (isShowGuide) {
                    guideItem.setVisibility(View.VISIBLE);
                    AnimatorSet animatorSet = new AnimatorSet();

                    // Each axis scales 1 to 1.15 and back; the set's 500 ms duration applies to
                    // both children, and infinite repeats keep it pulsing, since the lottery click
                    // only hides the view.
                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(guideItem, "scaleX", 1f, 1.15f, 1f);
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(guideItem, "scaleY", 1f, 1.15f, 1f);
                    scaleX.setRepeatCount(ObjectAnimator.INFINITE);
                    scaleY.setRepeatCount(ObjectAnimator.INFINITE);
                    animatorSet.setDuration(500);
                    animatorSet.setInterpolator(new DecelerateInterpolator());
                    animatorSet.play(scaleX).with(scaleY);
                    animatorSet.start();
                    PrefsHelper.putBoolean("file_answer_data", "key_show_lottie_guide", false);
                }
                lotteryAnim.setVisibility(View.VISIBLE);
                lotteryIcon.setVisibility(GONE);
                // Image folder and JSON come from the app assets; a repeat count of -1 makes the
                // animation loop without end.
                lotteryAnim.setImageAssetsFolder("images_day_reward");
                lotteryAnim.setAnimation("data_day_reward.json");
                lotteryAnim.setRepeatCount(-1);
                lotteryAnim.playAnimation();
            }
        }

        // Set in both can_luck cases, so tapping the tips text opens the dialog whenever
        // newGuideFlag is 2.
        tipsText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppConfig.newGuideFlag == 2) {
                    DialogHelper.showDialog(context, answerEntity);
                }
            }
        });

        // continuous_win holds a decimal integer as text; for "12" showNums draws the digits 1 and
        // 2.
        if (!TextUtils.isEmpty(answerEntity.getContinuous_win())) {
            int len = Integer.parseInt(answerEntity.getContinuous_win());
            showNums(len, comboLayout);

        }

        int wn_toast_flag = answerEntity.getWn_toast_flag();  //1展示弹框，其它不展示
        // The same key the bottom-strip click writes; 0 means the popup has not been dismissed
        // yet.
        int isShow = PrefsHelper.getInt("file_user_data", "key_show_Favorite_skin_pop", 0);

        // Shown only when the server flag asks for it and the user has not dismissed it; otherwise
        // the popup and its strip are both hidden.
        if( wn_toast_flag == 1 && isShow == 0) {
            popupLayout.setVisibility(VISIBLE);
            popupText.setText(Html.fromHtml("可兑换成<font color = '#EF6C58'>心仪奖品</font>"));
            bottomLayout.setVisibility(VISIBLE);
        } else {
            popupLayout.setVisibility(GONE);
            bottomLayout.setVisibility(GONE);
        }
    }

    public void updateLotteryIcon() {
        // Switches the lottery entry from animation to static icon only while the entry is
        // visible; INVISIBLE keeps the animation's space in the layout, and the animation is not
        // cancelled.
        if (lotteryLayout!=null && lotteryLayout.getVisibility() == VISIBLE) {
            lotteryAnim.setVisibility(INVISIBLE);
            lotteryIcon.setVisibility(VISIBLE);
        }
    }

    /**
     * Differs from hideTips by hiding the withdraw icon and guide row instead of the title.
     */
    public void hideProgressViews() {
        tipsText.setVisibility(GONE);
        redIcon.setVisibility(GONE);
        withdrawIcon.setVisibility(GONE);
        guideLayout.setVisibility(GONE);
    }

    public void hideTips() {
        tipsText.setVisibility(GONE);
        redIcon.setVisibility(GONE);
        titleText.setVisibility(GONE);
    }

    public void startRunAnim() {
        runAnim.playAnimation();
    }

    public void startBarrage() {
        // Both barrage methods update barrageEnabled before starting or stopping the view, and do
        // nothing if the view was not found.
        if (barrageView!=null) {
            barrageEnabled = true;
            barrageView.start();
        }
    }

    public void stopBarrage() {
        if (barrageView!=null) {
            barrageEnabled = false;
            barrageView.stop();
        }
    }

    /**
     * Draws num as digit images into layout, replacing its old children; for 123 the hundreds
     * branch adds digitIcons[1], digitIcons[2] and digitIcons[3], the last two with the
     * overlapping margin.
     */
    public void showNums(int num, LinearLayout layout) {
        Logger.log("MusicHeaderView",">>setNums num " + num);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only the second and later digits use this -5 px margin; the first digit is added with
        // default parameters.
        param.leftMargin = -5;
        layout.removeAllViews();
        if (num < 10) {
            final ImageView icon = new ImageView(getContext());
            icon.setBackgroundResource(digitIcons[num]);
            layout.addView(icon);
        } else if (num < 100) {
            final ImageView icon = new ImageView(getContext());
            // For 47, num/10 gives 4 and num%10 gives 7.
            icon.setBackgroundResource(digitIcons[num/10]);

            final ImageView icon1 = new ImageView(getContext());
            icon1.setBackgroundResource(digitIcons[num%10]);

            layout.addView(icon);
            layout.addView(icon1, param);
        } else {
            final ImageView icon = new ImageView(getContext());
            icon.setBackgroundResource(digitIcons[num/100]);

            final ImageView icon1 = new ImageView(getContext());
            icon1.setBackgroundResource(digitIcons[(num/10)%10]);

            final ImageView icon2 = new ImageView(getContext());
            icon2.setBackgroundResource(digitIcons[num%10]);

            layout.addView(icon);
            layout.addView(icon1, param);
            layout.addView(icon2, param);
        }
    }
}

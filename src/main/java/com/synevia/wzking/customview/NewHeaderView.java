/*
 * Inflates the new-style answer header and sizes its background image and progress row from the
 * screen width in pixels, so both scale with the device. Level, tips and progress views are looked
 * up for callers to fill; nothing here sets their content.
 */
package com.synevia.wzking.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.synevia.wzking.R;

public class NewHeaderView extends LinearLayout {

    public TextView levelText;
    public TextView totalText;
    public TextView tipsText;
    public TextView progressText;
    public TextView progressAllText;
    private ImageView redIcon;
    private LottieAnimationView redAnim;
    private ProgressBar progressBar;
    private Context context;

    /**
     * Only a constructor taking an AttributeSet exists, which is the one layout inflation calls.
     */
    public NewHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.answer_header_new, this);
        levelText = view.findViewById(R.id.tv_music_level);
        totalText = view.findViewById(R.id.tv_total_music);
        tipsText = view.findViewById(R.id.tv_guess_tips);
        progressBar = view.findViewById(R.id.progress_bar_cg);
        redAnim = view.findViewById(R.id.red_cg_anim);
        progressText = view.findViewById(R.id.tv_progress);
        progressAllText = view.findViewById(R.id.tv_progress_all);
        redIcon = view.findViewById(R.id.red_cg_icon);
        ImageView huBg = view.findViewById(R.id.hu_bg);
        RelativeLayout progressView = view.findViewById(R.id.progress_view);

        // Width is the default display's width in pixels; every size below is derived from it.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        // With a 1080 px wide screen: background height (int)(1.09*1080) = 1177, top margin 540,
        // background top margin 520, progress side margins 108 each.
        int height = (int) (1.09 * width);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT , height);
        int topMargin = (int) (0.5*width);
        // The background starts 20 px higher than the progress row.
        layoutParams.topMargin = topMargin-20;
        huBg.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams progLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        progLayoutParams.topMargin = topMargin;
        int leftMargin = (int)(width * 0.1);
        progLayoutParams.leftMargin = leftMargin;
        progLayoutParams.rightMargin =leftMargin;
        // Equal left and right margins plus horizontal centring keep the progress row symmetric.
        progLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        progressView.setLayoutParams(progLayoutParams);



    }
}

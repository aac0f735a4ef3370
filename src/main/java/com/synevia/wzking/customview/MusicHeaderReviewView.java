/*
 * Inflates the review variant of the answer header and fills its level and total-count texts from
 * a QuestionEntity; callers can also hide its title line.
 */
package com.synevia.wzking.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synevia.wzking.R;
import com.synevia.wzking.home.answer.entity.QuestionEntity;

public class MusicHeaderReviewView extends LinearLayout {

    private Context context;

    public TextView levelText;
    public TextView totalText;
    public TextView titleText;

    /**
     * Delegates with null attributes, so code and XML creation both end in the same inflation.
     */
    public MusicHeaderReviewView(Context context) {
        this(context, null);
    }

    public MusicHeaderReviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Passing this as root attaches the inflated children to this view, so the returned view
        // is this layout itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.answer_header_review, this);
        levelText = view.findViewById(R.id.tv_music_level);
        totalText = view.findViewById(R.id.tv_total_music);
        titleText = view.findViewById(R.id.tv_question_title);
    }

    public void bindData(Context context, QuestionEntity answerEntity) {
        // Appending an empty string turns each value into text, so the CharSequence overload of
        // setText is used.
        levelText.setText(answerEntity.getGame_level() + "");
        totalText.setText(answerEntity.getTotal_game_count() + "");
    }

    public void hideTitle(){
        titleText.setVisibility(GONE);
    }
}

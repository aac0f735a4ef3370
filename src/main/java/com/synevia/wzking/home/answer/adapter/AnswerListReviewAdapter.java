package com.synevia.wzking.home.answer.adapter;

import android.content.Context;

import com.synevia.wzking.home.answer.entity.QuestionEntity;

import java.util.List;

/** The answers of the review-mode page: the answer page's list of answers. */
public class AnswerListReviewAdapter extends AnswerListAdapter {

    public AnswerListReviewAdapter(Context context, List<QuestionEntity.AnswerListBean> data) {
        super(context, data);
    }
}

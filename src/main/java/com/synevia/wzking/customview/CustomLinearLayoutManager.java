package com.synevia.wzking.customview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/** The app's LinearLayoutManager for its lists, vertical unless set otherwise. */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }
}

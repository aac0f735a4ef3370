/*
 * Binds the fragment list to rows of name, count and icon, and marks the row that the latest award
 * went to by adding " +" and the awarded count after its count. setAwardInfo stores the award and
 * redraws; its 1-based index is matched against each 0-based position, so the default -1 matches
 * no row. Each row tap runs the same callback with no position, and getData hands out the held
 * list itself so callers can read it directly.
 */
package com.synevia.wzking.home.answer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.download.update.ImageLoader;

import com.synevia.wzking.R;
import com.synevia.wzking.home.answer.entity.HomeFragmentEntry;

import java.util.List;

/** The skins' fragments under the question; the one the last answer rewarded shows "+count". */
public class HomeFragmentItemAdapter extends RecyclerView.Adapter<HomeFragmentItemAdapter.Holder> {
    private final Context context;
    private List<HomeFragmentEntry.DataBean.FragmentListBean> data;
    /**
     * Only shown on a row that awardIndex matches, so this default never appears while awardIndex
     * is -1.
     */
    private String awardCount = "-1";
    /**
     * 1-based; 0 also matches no row, since it maps to position -1.
     */
    private int awardIndex = -1;
    private Runnable callback;

    public HomeFragmentItemAdapter(Context context, List<HomeFragmentEntry.DataBean.FragmentListBean> data) {
        this.context = context;
        this.data = data;
    }

    public void setData(List<HomeFragmentEntry.DataBean.FragmentListBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List<HomeFragmentEntry.DataBean.FragmentListBean> getData() {
        // Returns the held list itself rather than a copy, so edits made through it appear on the
        // next redraw.
        return data;
    }

    /** The rewarded fragment, by 1-based index (-1 for none), and how many it got. */
    public void setAwardInfo(String awardCount, int awardIndex) {
        this.awardCount = awardCount;
        this.awardIndex = awardIndex;
        notifyDataSetChanged();
    }

    /** Run when the user taps a fragment. */
    public void setCallback(Runnable callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_home_fragment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        HomeFragmentEntry.DataBean.FragmentListBean item = data.get(position);
        holder.title.setText(item.getName());
        // For example, with awardIndex 2 and awardCount "5", the row at position 1 whose count is
        // "12" shows "12 +5", while every other row shows its count alone.
        holder.count.setText(position == awardIndex - 1 ? item.getCount() + " +" + awardCount : item.getCount());
        ImageLoader.load(holder.icon, item.getIcon(), R.drawable.level_def);
        // The callback field is read on each tap, so a callback set later with setCallback applies
        // to rows that were already bound.
        holder.itemView.setOnClickListener(v -> {
            if (callback != null) {
                callback.run();
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView count;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_icon);
            title = itemView.findViewById(R.id.item_title);
            count = itemView.findViewById(R.id.item_desc);
        }
    }
}

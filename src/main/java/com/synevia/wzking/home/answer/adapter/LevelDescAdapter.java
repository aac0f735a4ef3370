/*
 * Renders each detail line's text as HTML into one text view per row, so markup in the text
 * appears styled rather than as literal tags. The list is held by reference; setData swaps it and
 * redraws every row, and a null list gives no rows.
 */
package com.synevia.wzking.home.answer.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.synevia.wzking.R;
import com.synevia.wzking.home.answer.entity.ExchangeEntry;

import java.util.List;

/** The lines of an award's level details. */
public class LevelDescAdapter extends RecyclerView.Adapter<LevelDescAdapter.Holder> {
    private final Context context;
    private List<ExchangeEntry.DataBean.DetailsListBean> data;

    public LevelDescAdapter(Context context, List<ExchangeEntry.DataBean.DetailsListBean> data) {
        this.context = context;
        this.data = data;
    }

    public void setData(List<ExchangeEntry.DataBean.DetailsListBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_level_desc, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Parsing runs on every bind, so a recycled row is rebuilt from its own entry's text each
        // time.
        holder.desc.setText(Html.fromHtml(data.get(position).getDesc()));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView desc;

        Holder(View itemView) {
            super(itemView);
            desc = itemView.findViewById(R.id.item_desc);
        }
    }
}

/*
 * Shows each novice task as a row with its title and description text, read straight from the held
 * list when a row is bound. The list is held by reference: setData swaps it and redraws every row,
 * and a null list shows nothing.
 */
package com.synevia.wzking.home.answer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.synevia.wzking.R;
import com.synevia.wzking.home.answer.entity.ExchangeEntry;

import java.util.List;

/** The novice tasks. */
public class ExchangeNewTaskAdapter extends RecyclerView.Adapter<ExchangeNewTaskAdapter.Holder> {
    private final Context context;
    private List<ExchangeEntry.DataBean.NoviceTaskBean> data;

    public ExchangeNewTaskAdapter(Context context, List<ExchangeEntry.DataBean.NoviceTaskBean> data) {
        this.context = context;
        this.data = data;
    }

    public void setData(List<ExchangeEntry.DataBean.NoviceTaskBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_exchange_new_task, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The position indexes the held list directly, so a caller that edits that list must
        // follow with setData or a notify call before rows are bound again.
        holder.title.setText(data.get(position).getTitle());
        holder.desc.setText(data.get(position).getDesc());
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Looks up the two text views once per inflated row so later binds reuse them.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView desc;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_title);
            desc = itemView.findViewById(R.id.item_desc);
        }
    }
}

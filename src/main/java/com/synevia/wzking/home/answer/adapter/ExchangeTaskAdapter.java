/*
 * Gives each fragment-task entry a row whose watch-video button reports taps to one listener,
 * without saying which row was tapped. None of the entry's fields are bound, so the list only
 * decides how many rows appear. The listener field is read when the tap happens, so it can be set
 * or replaced after rows are already bound.
 */
package com.synevia.wzking.home.answer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.synevia.wzking.R;
import com.synevia.wzking.home.answer.entity.ExchangeEntry;

import java.util.List;

/** The fragment task: a video that earns fragments; its button tells the listener. */
public class ExchangeTaskAdapter extends RecyclerView.Adapter<ExchangeTaskAdapter.Holder> {
    private final Context context;
    private List<ExchangeEntry.DataBean.FragmentTaskBean> data;
    private OnWatchVideoListener onWatchVideoListener;

    public interface OnWatchVideoListener {
        void onWatchVideo();
    }

    public ExchangeTaskAdapter(Context context, List<ExchangeEntry.DataBean.FragmentTaskBean> data) {
        this.context = context;
        this.data = data;
    }

    public void setData(List<ExchangeEntry.DataBean.FragmentTaskBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnWatchVideoListener(OnWatchVideoListener listener) {
        onWatchVideoListener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_exchange_task, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // A new click handler replaces the one left from the row's previous use; it carries no
        // position, so every row triggers the same call.
        holder.watch.setOnClickListener(v -> {
            if (onWatchVideoListener != null) {
                onWatchVideoListener.onWatchVideo();
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        /**
         * Kept as a plain View because only its click is used.
         */
        final View watch;

        Holder(View itemView) {
            super(itemView);
            watch = itemView.findViewById(R.id.tv_watch_video);
        }
    }
}

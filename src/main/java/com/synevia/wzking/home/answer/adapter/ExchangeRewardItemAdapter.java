/*
 * Shows the exchangeable awards as rows with title, fragment count and icon, tinting the row at
 * the selected index and turning taps into selections. setSelectedPosition is the one path for
 * taps, reloads and direct calls: it stores the index, redraws every row, then, when an award
 * exists there, passes it first to the click listener with a null view and then to the selected
 * listener. Because setData goes through the same path, loading new awards fires both listeners
 * again for whatever award now sits at the kept index. Listeners set after that first call miss
 * it.
 */
package com.synevia.wzking.home.answer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.download.update.ImageLoader;

import com.synevia.wzking.R;
import com.synevia.wzking.home.answer.entity.ExchangeEntry;

import java.util.List;

/** The award strip: one award is selected; selecting one tells both listeners. */
public class ExchangeRewardItemAdapter extends RecyclerView.Adapter<ExchangeRewardItemAdapter.Holder> {
    private final Context context;
    private List<ExchangeEntry.DataBean.AwardListBean> data;
    /**
     * An index, not an award id; it survives setData, so after a reload it may point at a
     * different award, or past the end, where no row is tinted and no listener fires.
     */
    private int selectedPosition;
    private OnItemClickListener onItemClickListener;
    private OnItemSelectedListener onItemSelectedListener;

    public interface OnItemClickListener {
        void onItemClick(View view, ExchangeEntry.DataBean.AwardListBean item);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(ExchangeEntry.DataBean.AwardListBean item, int position);
    }

    /**
     * The starting selection only drives the tint; no listener runs until setSelectedPosition or
     * setData is called.
     */
    public ExchangeRewardItemAdapter(Context context, List<ExchangeEntry.DataBean.AwardListBean> data,
                                     int selectedPosition) {
        this.context = context;
        this.data = data;
        this.selectedPosition = selectedPosition;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    /** New awards keep the selected position, and the selected award is bound again. */
    public void setData(List<ExchangeEntry.DataBean.AwardListBean> data) {
        this.data = data;
        setSelectedPosition(selectedPosition);
    }

    /** Selects and binds the award at position; with no award there, only the highlight moves. */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // All rows are redrawn because the previously selected index is not kept, so the old and
        // new rows cannot be refreshed one by one.
        notifyDataSetChanged();
        // Covers every index at or past the end, and every index when data is null or empty;
        // negative indexes are not screened, so callers must pass zero or more.
        if (position >= getItemCount()) {
            return;
        }
        ExchangeEntry.DataBean.AwardListBean item = data.get(position);
        if (onItemClickListener != null) {
            // Views are not passed on this path, so the click listener must not depend on its view
            // argument.
            onItemClickListener.onItemClick(null, item);
        }
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(item, position);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_exchange_reward, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ExchangeEntry.DataBean.AwardListBean item = data.get(position);
        holder.title.setText(item.getTitle());
        holder.fragment.setText(item.getFragment());
        ImageLoader.load(holder.icon, item.getIcon(), R.drawable.level_def);
        // Both branches set a colour, so a recycled row that was tinted goes back to white.
        holder.itemView.setBackgroundColor(position == selectedPosition ? Color.parseColor("#FFE3B3") : Color.WHITE);
        // The position is read when the tap happens rather than captured at bind time, so it stays
        // correct after rows shift.
        holder.itemView.setOnClickListener(v -> setSelectedPosition(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView fragment;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_icon);
            title = itemView.findViewById(R.id.item_title);
            fragment = itemView.findViewById(R.id.item_desc);
        }
    }
}

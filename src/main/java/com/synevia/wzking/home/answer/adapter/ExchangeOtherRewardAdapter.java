/*
 * Binds each post-exchange reward to a row with its title and an icon that ImageLoader loads, with
 * level_def as the fallback image. The adapter only supplies rows; how many sit on a line is up to
 * the layout manager the caller attaches. setData swaps the list and redraws every row, and a null
 * list shows nothing.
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
import com.synevia.wzking.home.answer.entity.ExchangeEntry;

import java.util.List;

/** The other rewards, two to a row. */
public class ExchangeOtherRewardAdapter extends RecyclerView.Adapter<ExchangeOtherRewardAdapter.Holder> {
    private final Context context;
    private List<ExchangeEntry.DataBean.PostExchangeBean> data;

    public ExchangeOtherRewardAdapter(Context context, List<ExchangeEntry.DataBean.PostExchangeBean> data) {
        this.context = context;
        this.data = data;
    }

    public void setData(List<ExchangeEntry.DataBean.PostExchangeBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_exchange_other_reward, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.title.setText(data.get(position).getTitle());
        // The fallback image is passed on every bind, so each recycled row gets the current
        // reward's icon request together with its own placeholder.
        ImageLoader.load(holder.icon, data.get(position).getIcon(), R.drawable.level_def);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_icon);
            title = itemView.findViewById(R.id.item_title);
        }
    }
}

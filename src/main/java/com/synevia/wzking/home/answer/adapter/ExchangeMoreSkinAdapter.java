/*
 * Binds a list of skin entries to rows of icon and name for a RecyclerView, putting a heart before
 * the name of each skin whose favour flag is set. A pack flag from the caller sets the icon
 * height: 96 dp when it is 2 and 64 dp for any other value. setData replaces both the list and the
 * flag together and redraws every row, so a caller changing only one of them must still pass the
 * other.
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

import app.download.update.DensityUtils;
import app.download.update.ImageLoader;

import com.synevia.wzking.R;
import com.synevia.wzking.home.answer.entity.ExchangeEntry;

import java.util.List;

/** The skins of the more-skins area; pack flag 2 (two columns) shows them larger. */
public class ExchangeMoreSkinAdapter extends RecyclerView.Adapter<ExchangeMoreSkinAdapter.Holder> {
    private final Context context;
    /**
     * May be null, in which case getItemCount reports zero and no row is ever bound.
     */
    private List<ExchangeEntry.DataBean.SkinLiBean> data;
    private int packFlag;

    public ExchangeMoreSkinAdapter(Context context, List<ExchangeEntry.DataBean.SkinLiBean> data, int packFlag) {
        this.context = context;
        this.data = data;
        this.packFlag = packFlag;
    }

    public void setData(List<ExchangeEntry.DataBean.SkinLiBean> data, int packFlag) {
        this.data = data;
        this.packFlag = packFlag;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_exchange_more_skin, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ExchangeEntry.DataBean.SkinLiBean item = data.get(position);
        // The heart prefix is rebuilt from the entry on every bind, so a recycled row never keeps
        // the prefix of the skin it showed before.
        holder.name.setText(item.isIs_favor() ? "♥ " + item.getName() : item.getName());
        // The height is reset on each bind rather than once at creation, because a recycled holder
        // may have been sized under a different pack flag.
        holder.icon.getLayoutParams().height = DensityUtils.dp2px(context, packFlag == 2 ? 96 : 64);
        ImageLoader.load(holder.icon, item.getIcon(), R.drawable.level_def);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Looks up the icon and title views once per inflated row, so binding does not search the view
     * tree again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_icon);
            name = itemView.findViewById(R.id.item_title);
        }
    }
}

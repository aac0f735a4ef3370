/*
 * Lays out the sign-in days, showing each day's label and, underneath, either the signed text on
 * an orange background or the day's award on white. A row counts as signed when its zero-based
 * position is below signedDay, so signedDay 3 marks positions 0, 1 and 2 and leaves the rest
 * showing awards. setSignedDay only stores the count without redrawing, so callers follow it with
 * setData or a notify call to see the change.
 */
package com.synevia.wzking.home.answer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.synevia.wzking.R;
import com.synevia.wzking.home.answer.entity.ExchangeEntry;

import java.util.List;

/** The sign-in days; the first signedDay of them are marked signed. */
public class ExchangeSignAdapter extends RecyclerView.Adapter<ExchangeSignAdapter.Holder> {
    private final Context context;
    private List<ExchangeEntry.DataBean.SignInTaskBean.SignListBean> data;
    /**
     * Zero or less marks no day signed; a value at or above the list size marks every day.
     */
    private int signedDay;

    public ExchangeSignAdapter(Context context, List<ExchangeEntry.DataBean.SignInTaskBean.SignListBean> data,
                               int signedDay) {
        this.context = context;
        this.data = data;
        this.signedDay = signedDay;
    }

    public void setSignedDay(int signedDay) {
        this.signedDay = signedDay;
    }

    public void setData(List<ExchangeEntry.DataBean.SignInTaskBean.SignListBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_exchange_sign, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ExchangeEntry.DataBean.SignInTaskBean.SignListBean item = data.get(position);
        boolean signed = position < signedDay;
        holder.title.setText(item.getDay());
        holder.desc.setText(signed ? "已签" : item.getAward());
        // Both branches set the colour, so a recycled row that was signed goes back to white.
        holder.itemView.setBackgroundColor(signed ? Color.parseColor("#FFC46B") : Color.WHITE);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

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

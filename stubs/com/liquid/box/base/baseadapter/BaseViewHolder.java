// Stand-in for the maker's host library (com.liquid.box): a row that binds one item of a list.
package com.liquid.box.base.baseadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(T item, int position, RecyclerView.Adapter adapter);
}

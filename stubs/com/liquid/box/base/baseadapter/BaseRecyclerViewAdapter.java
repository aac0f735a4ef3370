// Stand-in for the maker's host library (com.liquid.box): a list adapter whose rows are the data of a DataLoader.
package com.liquid.box.base.baseadapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.download.update.DataLoader;

public abstract class BaseRecyclerViewAdapter<VH extends BaseViewHolder> extends RecyclerView.Adapter<BaseViewHolder> {
    protected Context context;
    protected DataLoader dataLoader;

    public BaseRecyclerViewAdapter(Context context, DataLoader dataLoader) {
        this.context = context;
        this.dataLoader = dataLoader;
    }

    public abstract BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemViewHolder(BaseViewHolder holder, int position);

    public abstract int getItemViewTypeAt(int position);

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        onBindItemViewHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return getItemViewTypeAt(position);
    }

    @Override
    public int getItemCount() {
        return dataLoader == null || dataLoader.getData() == null ? 0 : dataLoader.getData().size();
    }
}

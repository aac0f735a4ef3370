/*
 * Adapter for the task-type grid on the earnings screen. Each TaskListBean row shows an icon, a
 * name and a description, and a tap opens either a web page or ZBListActivity. The list is held by
 * reference and replaced as a whole through setItems.
 */
package com.synevia.wzking.home.task;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.download.update.BoxTrackerReporter;
import app.download.update.ImageLoader;

import com.liquid.box.x5Webview.X5WebViewDLActivity;
import com.synevia.wzking.R;
import com.synevia.wzking.home.task.entity.TaskEntityNew;

import java.util.List;

public class TaskTypeAdapter extends RecyclerView.Adapter<TaskTypeAdapter.ItemHolder> {

    private Context context;
    /**
     * May be null, in which case getItemCount reports 0 rows.
     */
    private List<TaskEntityNew.DataBean.TaskListBean> items;

    public TaskTypeAdapter(Context context, List<TaskEntityNew.DataBean.TaskListBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public ItemHolder createItemView(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.task_type_item, parent, false);
        return new ItemHolder(view);
    }

    /**
     * The click listener uses the position captured at bind time. setItems calls
     * notifyDataSetChanged, which rebinds every row, so the captured value matches the row's
     * current place.
     */
    public void bindItem(ItemHolder holder, final int position) {
        final TaskEntityNew.DataBean.TaskListBean item = items.get(position);
        if (item != null) {
            ImageLoader.load(holder.icon, item.getIcon());
            holder.desc.setText(item.getDesc());
            holder.title.setText(item.getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the first entry opens a web task, the others open the ZB task list
                    if (position == 0) {
                        // Each branch reports its own click event first. Index 0 passes the item's
                        // url and adds the item name as the "title" extra on the web view intent.
                        BoxTrackerReporter.reportEvent("u_click_dl_task", null);
                        X5WebViewDLActivity.startWebViewActivity(context, item.getUrl(), new X5WebViewDLActivity.IntentExtrasProvider() {
                            @Override
                            public void putExtras(Intent intent) {
                                intent.putExtra("title", item.getName());
                            }
                        });
                    } else {
                        BoxTrackerReporter.reportEvent("u_click_zb_task", null);
                        context.startActivity(new Intent(context, ZBListActivity.class));
                    }
                }
            });

            // Only the last row hides its divider; the others set it visible again because holders
            // are recycled. With three items, only position 2 has no divider.
            if (position == items.size() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Replaces the whole list and rebinds every row; passing null empties the grid.
     */
    public void setItems(List<TaskEntityNew.DataBean.TaskListBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    class ItemHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView title, desc;
        private View divider;

        public ItemHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.task_item_img);
            title = itemView.findViewById(R.id.task_item_title);
            desc = itemView.findViewById(R.id.task_item_cash);
            divider = itemView.findViewById(R.id.view_line);
        }
    }
}

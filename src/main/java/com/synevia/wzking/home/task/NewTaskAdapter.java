/*
 * Adapter for the task rows: each row shows a TaskInfoJingxuanBean's name, description and award,
 * and a tap routes on the item's type. Items of type "questionnaire" start TaskQuestionActivity
 * with their question list as a Serializable extra. Any other type, null included, opens the
 * item's URL in X5WebViewActivity. The list is held by reference and may be null, in which case no
 * rows are shown.
 */
package com.synevia.wzking.home.task;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.liquid.box.x5Webview.X5WebViewActivity;
import com.synevia.wzking.R;
import com.synevia.wzking.home.task.entity.TaskEntityNew;

import java.util.List;

/** The selected tasks: a questionnaire opens its questions, any other task its own page. */
public class NewTaskAdapter extends RecyclerView.Adapter<NewTaskAdapter.Holder> {
    private final Context context;
    /**
     * Not final so setItems can swap it; may be null.
     */
    private List<TaskEntityNew.DataBean.TaskInfoJingxuanBean> items;

    public NewTaskAdapter(Context context, List<TaskEntityNew.DataBean.TaskInfoJingxuanBean> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Only swaps the reference and makes no notify call, so the caller refreshes the RecyclerView
     * afterwards.
     */
    public void setItems(List<TaskEntityNew.DataBean.TaskInfoJingxuanBean> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_new_task, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        TaskEntityNew.DataBean.TaskInfoJingxuanBean item = items.get(position);
        holder.title.setText(item.getName());
        holder.desc.setText(item.getDesc());
        holder.award.setText(item.getAward());
        // The listener is set again on every bind, so a recycled row always opens the item now
        // bound to it.
        holder.itemView.setOnClickListener(v -> {
            // Putting the constant first means a null type does not throw; it goes to the web
            // branch instead.
            if ("questionnaire".equals(item.getType())) {
                // TaskQuestionActivity has to read the key answerList. An ArrayList of
                // Serializable beans can travel as a Serializable extra.
                context.startActivity(new Intent(context, TaskQuestionActivity.class)
                        .putExtra("answerList", item.getQuestion_list()));
            } else {
                X5WebViewActivity.startWebViewActivity(context, item.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView desc;
        final TextView award;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_title);
            desc = itemView.findViewById(R.id.item_desc);
            award = itemView.findViewById(R.id.item_award);
        }
    }
}

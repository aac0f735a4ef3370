/*
 * Binds a question's answers to rows and reports each tap's position to the listener.
 * setRightAnswer resets the marking for a new question. setAnswerResult marks one row green for
 * right or red for wrong, and every other row stays white.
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
import com.synevia.wzking.home.answer.entity.QuestionEntity;

import java.util.List;

/** The answers of the question; after the server's verdict the tapped one shows right or wrong. */
public class AnswerListAdapter extends RecyclerView.Adapter<AnswerListAdapter.Holder> {
    private final Context context;
    /**
     * Held by reference, so the caller can change the list and then call setRightAnswer to refresh
     * the rows.
     */
    private final List<QuestionEntity.AnswerListBean> data;
    private OnAnswerClickListener onAnswerClickListener;
    private String rightAnswer;
    /**
     * -1 marks no row, because it matches no position.
     */
    private int answeredIndex = -1;
    /**
     * Read only for the row at answeredIndex: 1 means right and any other value means wrong.
     */
    private int isRight;

    public interface OnAnswerClickListener {
        void onAnswerClick(int position);
    }

    public AnswerListAdapter(Context context, List<QuestionEntity.AnswerListBean> data) {
        this.context = context;
        this.data = data;
    }

    public void setOnAnswerClickListener(OnAnswerClickListener listener) {
        onAnswerClickListener = listener;
    }

    /** A new question's right answer; its answers start unmarked. */
    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
        answeredIndex = -1;
        // A full refresh, because the row that was marked before must be painted white again.
        notifyDataSetChanged();
    }

    /** Marks the answer at index with the verdict (1 right). */
    public void setAnswerResult(int isRight, int index) {
        this.isRight = isRight;
        answeredIndex = index;
        // A full refresh repaints both the newly marked row and any row that was marked before.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent for its layout params but not attached, since the RecyclerView
        // attaches it.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_answer, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.name.setText(data.get(position).getAnswer_name());
        int color = Color.WHITE;
        if (position == answeredIndex) {
            // Example: after setAnswerResult(0, 2), row 2 turns red and the rest stay white.
            color = isRight == 1 ? Color.parseColor("#7ED957") : Color.parseColor("#FF6B6B");
        }
        // Set on every bind, because a recycled holder keeps the colour of the row it showed
        // before.
        holder.name.setBackgroundColor(color);
        holder.itemView.setOnClickListener(v -> {
            if (onAnswerClickListener != null) {
                // getAdapterPosition gives the position at tap time rather than the one captured
                // at bind, which may be out of date; it is NO_POSITION (-1) while the row is being
                // removed.
                onAnswerClickListener.onAnswerClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.item_title);
        }
    }
}

/*
 * Adapter that draws each questionnaire question with one CheckBox per answer and records the
 * user's picks. It shares two parallel lists with its owner: questions[i] describes question i and
 * selected[i] holds its picks. Both lists must therefore have the same length and order, and every
 * selected entry needs a mutable, non-null answer list. Each tap edits that answer list in place,
 * rebinds the row and then tells the optional listener; the owner reads the result through
 * isAllAnswered and getAnswers.
 */
package com.synevia.wzking.home.task;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.synevia.wzking.R;
import com.synevia.wzking.home.answer.entity.QuestionnaireEntity;
import com.synevia.wzking.home.task.entity.TaskEntity;

import java.util.List;

/**
 * The questionnaire: each question with its answers, one to pick (is_many 0) or several. The picks go into the
 * question's entry of the selected list.
 */
public class QuestionTaskListAdapter extends RecyclerView.Adapter<QuestionTaskListAdapter.Holder> {
    private final Context context;
    private final List<TaskEntity.AnswerListBean> questions;
    /**
     * Owned by the caller and edited in place; getAnswers hands back this same list, not a copy.
     */
    private final List<QuestionnaireEntity> selected;
    private OnAnswerChangeListener onAnswerChangeListener;

    public interface OnAnswerChangeListener {
        void onAnswerChanged(int position);
    }

    public QuestionTaskListAdapter(Context context, List<TaskEntity.AnswerListBean> questions,
                                   List<QuestionnaireEntity> selected) {
        this.context = context;
        this.questions = questions;
        this.selected = selected;
    }

    public void setOnAnswerChangeListener(OnAnswerChangeListener listener) {
        onAnswerChangeListener = listener;
    }

    /**
     * True only when every entry has at least one pick; an empty selected list gives true, since
     * the loop never runs.
     */
    public boolean isAllAnswered() {
        for (QuestionnaireEntity entity : selected) {
            if (entity.getAnswer_list().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    public List<QuestionnaireEntity> getAnswers() {
        return selected;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_question, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        TaskEntity.AnswerListBean question = questions.get(position);
        List<String> picks = selected.get(position).getAnswer_list();
        holder.question.setText(question.getQuestion());
        // Rows are recycled, so the old answer boxes are removed before the current question's
        // boxes are added.
        holder.answers.removeAllViews();
        for (String answer : question.getAnswer_list()) {
            CheckBox box = new CheckBox(context);
            box.setText(answer);
            // The checked state comes from picks, not from the view, so a rebind shows exactly
            // what is stored. Answers are matched by string equality, so two identical answer
            // texts in one question would check together.
            box.setChecked(picks.contains(answer));
            // A CheckBox toggles before its click listener runs, so isChecked is already the new
            // state here.
            box.setOnClickListener(v -> {
                // For a single-choice question, clearing first leaves at most one pick. With picks
                // [A], tapping B gives [] and then [B]; tapping the checked B again gives [],
                // which leaves the question unanswered.
                if (question.getIs_many() == 0) {
                    picks.clear();
                }
                // Removing before adding keeps each answer at most once for multiple choice: with
                // [A], checking B gives [A, B], and then unchecking A gives [B].
                picks.remove(answer);
                if (box.isChecked()) {
                    picks.add(answer);
                }
                // The rebind redraws every box from picks, which is what unchecks the previous box
                // of a single-choice question.
                notifyItemChanged(holder.getAdapterPosition());
                if (onAnswerChangeListener != null) {
                    onAnswerChangeListener.onAnswerChanged(holder.getAdapterPosition());
                }
            });
            holder.answers.addView(box);
        }
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView question;
        final LinearLayout answers;

        Holder(View itemView) {
            super(itemView);
            question = itemView.findViewById(R.id.item_title);
            answers = itemView.findViewById(R.id.item_answers);
        }
    }
}

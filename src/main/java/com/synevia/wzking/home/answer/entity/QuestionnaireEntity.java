/*
 * Mutable record of one question and the answers the user picked, built on the device and sent
 * back, which is why it has setters. QuestionTaskListAdapter edits the list from getAnswer_list in
 * place, so that list has to be mutable and non-null before the question is shown.
 */
package com.synevia.wzking.home.answer.entity;

import java.io.Serializable;
import java.util.List;

/** One answered question of a questionnaire, as it is submitted. */
public class QuestionnaireEntity implements Serializable {
    private String id;
    private int is_many;
    private String question;
    /**
     * An empty list means the question is still unanswered; isAllAnswered in the adapter relies on
     * this.
     */
    private List<String> answer_list;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIs_many() {
        return is_many;
    }

    public void setIs_many(int is_many) {
        this.is_many = is_many;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public List<String> getAnswer_list() {
        return answer_list;
    }

    public void setAnswer_list(List<String> answer_list) {
        this.answer_list = answer_list;
    }
}

/*
 * Namespaces the bean for one questionnaire question; TaskEntityNew carries these beans in
 * question_list, and QuestionTaskListAdapter draws them.
 */
package com.synevia.wzking.home.task.entity;

import java.io.Serializable;
import java.util.List;

/** A questionnaire task's questions. */
public class TaskEntity implements Serializable {

    /** One question: single (is_many 0) or multiple choice, and its answers. */
    public static class AnswerListBean implements Serializable {
        private String id;
        private int is_many;
        private String question;
        /**
         * The adapter matches picks against these strings by equality.
         */
        private List<String> answer_list;

        public String getId() {
            return id;
        }

        public int getIs_many() {
            return is_many;
        }

        public String getQuestion() {
            return question;
        }

        public List<String> getAnswer_list() {
            return answer_list;
        }
    }
}

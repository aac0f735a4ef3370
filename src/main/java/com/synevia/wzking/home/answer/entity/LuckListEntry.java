/*
 * Holds the lucky-rewards reply: a status code and a data object with a title and a list of plain
 * text lines, all taken from the reply's keys of the same names.
 */
package com.synevia.wzking.home.answer.entity;

import java.io.Serializable;
import java.util.List;

/** Reply of /reward/lucky_day_info: today's lucky rewards. */
public class LuckListEntry implements Serializable {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String title;
        /**
         * Null rather than empty when the reply omits it, so test for null before iterating.
         */
        private List<String> list;

        public String getTitle() {
            return title;
        }

        public List<String> getList() {
            return list;
        }
    }
}

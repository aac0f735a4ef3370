/*
 * Carries the exchange reply as an int code, a message, and the exchanged award's title and icon.
 * Everything is read through getters only; an unset code reads 0 and unset strings read null.
 */
package com.synevia.wzking.home.answer.entity;

import java.io.Serializable;

/** Reply of /behaviors/exchange_skin. */
public class ExchangeDataEntry implements Serializable {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /** The award that was exchanged. */
    public static class DataBean implements Serializable {
        private String title;
        private String icon;

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }
    }
}

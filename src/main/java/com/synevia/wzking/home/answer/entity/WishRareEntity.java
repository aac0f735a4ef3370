/*
 * Holds the draw reply for the rare box: a status code and a data object giving the drawn item's
 * name and icon string, both taken from the reply's keys.
 */
package com.synevia.wzking.home.answer.entity;

import java.io.Serializable;

/** Reply of /blind/blind_draw for the rare (crystal) box: the drawn item. */
public class WishRareEntity implements Serializable {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String name;
        private String icon;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }
    }
}

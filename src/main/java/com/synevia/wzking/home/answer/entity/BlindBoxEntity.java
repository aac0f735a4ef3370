/*
 * Holds the blind-box reply as a code plus a data object wrapping a list of skins, each only a
 * name and an icon. There are no setters; code is a boxed Integer, so it reads null rather than 0
 * when never set.
 */
package com.synevia.wzking.home.answer.entity;

import java.io.Serializable;
import java.util.List;

/** Reply of /blind/blind_info: the skins of the blind box. */
public class BlindBoxEntity implements Serializable {
    private Integer code;
    private DataBean data;

    public Integer getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }
    }

    public static class ListBean implements Serializable {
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

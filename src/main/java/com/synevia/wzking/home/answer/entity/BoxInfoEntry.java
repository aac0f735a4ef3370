package com.synevia.wzking.home.answer.entity;

import java.io.Serializable;

/** data of /box/box_info: the treasure box's progress. */
public class BoxInfoEntry implements Serializable {
    private String title;
    private String desc;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}

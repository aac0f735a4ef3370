package com.synevia.wzking.home.answer.entity;

import java.io.Serializable;

/** data of /game/submit_answer: the server's verdict. */
public class AnswerEntity implements Serializable {
    /** 1 when the answer was right. */
    private int is_right;
    private String reward_desc;

    public int getIs_right() {
        return is_right;
    }

    public String getReward_desc() {
        return reward_desc;
    }
}

// Stand-in for the maker's host library (com.liquid.box.message): the question page reload event (code 1 reload, 2 static lottery icon), posted on EventBus.
package com.liquid.box.message;

public class AnswerRefreshMessageEvent {
    public int code;

    public AnswerRefreshMessageEvent(int code) {
        this.code = code;
    }
}

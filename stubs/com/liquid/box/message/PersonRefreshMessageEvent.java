// Stand-in for the maker's host library (com.liquid.box.message): the profile event (code 7 reload the question, 8 refresh and 9 show the lucky day), posted on EventBus.
package com.liquid.box.message;

public class PersonRefreshMessageEvent {
    public int code;

    public PersonRefreshMessageEvent(int code) {
        this.code = code;
    }
}

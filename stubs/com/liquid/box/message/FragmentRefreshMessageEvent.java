// Stand-in for the maker's host library (com.liquid.box.message): the event that tells pages their fragments
// changed (code 1 reload, 3 close; vaule carries a value with it).
package com.liquid.box.message;

public class FragmentRefreshMessageEvent {
    public int code;
    public int vaule;

    public FragmentRefreshMessageEvent(int code) {
        this.code = code;
    }
}

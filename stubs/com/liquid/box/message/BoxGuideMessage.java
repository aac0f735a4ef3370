// Stand-in for the maker's host library (com.liquid.box.message): the box guide event (code 1 reload, 2 reload on resume, 3 refresh the fragments), posted on EventBus.
package com.liquid.box.message;

public class BoxGuideMessage {
    public int code;

    public BoxGuideMessage(int code) {
        this.code = code;
    }
}

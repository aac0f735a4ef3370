// Stand-in for the maker's host library (com.liquid.box.message): a barrage message (code 1 shows it in the
// answer header's barrage), posted on EventBus.
package com.liquid.box.message;

public class BarrageMessageEvent {
    public int code;
    public String msg;

    public BarrageMessageEvent(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}

/*
 * Shows queued barrage messages in a single text line, each for 2.5 seconds. showNext posts itself
 * on the main-thread handler until the queue is empty and the text is blank. start and stop switch
 * this cycle on and off, and messages added while it is stopped wait in the queue.
 */
package com.synevia.wzking.customview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.liquid.box.message.BarrageMessageEvent;

import java.util.ArrayDeque;
import java.util.Queue;

/** The barrage: while started, shows the queued messages one after another, then clears the last. */
public class BarrageView extends AppCompatTextView {
    /**
     * Milliseconds a message stays before the next one replaces it or it is cleared.
     */
    private static final long INTERVAL = 2500;
    private final Queue<String> messages = new ArrayDeque<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance, so removeCallbacks can find and cancel the one that was posted.
     */
    private final Runnable showNext = this::showNext;
    private boolean running;

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addBarrage(BarrageMessageEvent event) {
        messages.add(event.msg);
        // Empty text means the chain of posts has ended, so a new message starts it again;
        // otherwise the message waits its turn.
        if (running && getText().length() == 0) {
            showNext();
        }
    }

    public void start() {
        if (!running) {
            running = true;
            showNext();
        }
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(showNext);
    }

    private void showNext() {
        // Drops any pending post so that at most one is queued, even when this is called from
        // addBarrage or start.
        handler.removeCallbacks(showNext);
        setText(messages.isEmpty() ? "" : messages.poll());
        // A shown message is cleared after it, so that a later one shows.
        if (running && getText().length() > 0) {
            handler.postDelayed(showNext, INTERVAL);
        }
    }
}

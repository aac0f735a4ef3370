package app.download.update;

import android.os.SystemClock;

/** Debounce: a click that comes too soon after the previous one (on the same view) is to be ignored. */
public class ClickUtils {
    private static final long INTERVAL = 500;
    private static int lastViewId;
    private static long lastClickTime;
    private static long lastAnyClickTime;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.uptimeMillis();
        boolean fast = now - lastAnyClickTime < INTERVAL;
        lastAnyClickTime = now;
        return fast;
    }

    public static synchronized boolean isFastClick(int viewId) {
        long now = SystemClock.uptimeMillis();
        boolean fast = viewId == lastViewId && now - lastClickTime < INTERVAL;
        lastViewId = viewId;
        lastClickTime = now;
        return fast;
    }
}

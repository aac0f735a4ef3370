/*
 * Creates a named thread that has not started; the caller must call start on it.
 */
package app.download.update;

public class ThreadHelper {

    public static Thread newThread(String name, Runnable runnable) {
        return new Thread(runnable, name);
    }
}

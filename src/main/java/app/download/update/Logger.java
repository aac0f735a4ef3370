/*
 * Writes messages to the Android log, text at debug level and throwables at warning level, using
 * the tag "Logger" when none is given.
 */
package app.download.update;

import android.util.Log;

public class Logger {

    public static void log(String tag, String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String msg) {
        log("Logger", msg);
    }

    public static void log(Throwable error) {
        log("Logger", error);
    }

    public static void log(String tag, Throwable error) {
        Log.w(tag, error);
    }
}

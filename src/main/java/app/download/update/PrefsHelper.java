/*
 * Reads and writes single values in private SharedPreferences files, opened by name through the
 * application context that BaseApplication provides. Each call opens the file again, so a reader
 * must pass the same file and key that the writer used.
 */
package app.download.update;

import android.content.Context;
import android.content.SharedPreferences;

import com.liquid.box.BaseApplication;

/** SharedPreferences by file name and key. */
public class PrefsHelper {

    private static SharedPreferences prefs(String file) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return BaseApplication.getContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String file, String key, boolean defValue) {
        // Returns defValue when the key is absent in that file.
        return prefs(file).getBoolean(key, defValue);
    }

    public static void putBoolean(String file, String key, boolean value) {
        // apply writes to disk in the background, but a read right after it already sees the new
        // value.
        prefs(file).edit().putBoolean(key, value).apply();
    }

    public static String getString(String file, String key, String defValue) {
        return prefs(file).getString(key, defValue);
    }

    public static void putString(String file, String key, String value) {
        prefs(file).edit().putString(key, value).apply();
    }

    public static int getInt(String file, String key, int defValue) {
        return prefs(file).getInt(key, defValue);
    }

    public static void putInt(String file, String key, int value) {
        prefs(file).edit().putInt(key, value).apply();
    }
}

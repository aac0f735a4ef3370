/*
 * Shows a toast of the text, short unless a duration is given, and skips null or empty text.
 */
package app.download.update;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {

    public static void show(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    /** Shows nothing for an empty text. */
    public static void show(Context context, String text, int duration) {
        if (!TextUtils.isEmpty(text)) {
            // The application context keeps the toast from holding on to the calling activity.
            Toast.makeText(context.getApplicationContext(), text, duration).show();
        }
    }
}

/*
 * Formats seconds as a zero-padded countdown without wrapping minutes, so 3600 gives 60:00.
 */
package app.download.update;

import java.util.Locale;

public class CountdownFormatter {

    /** Seconds as mm:ss, e.g. 90 gives 01:30. */
    public static String format(long seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}

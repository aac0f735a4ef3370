/*
 * Tells whether a string has at least one character; null counts as empty.
 */
package app.download.update;

public class StringUtils {

    public static boolean isNotEmpty(String text) {
        return text != null && !text.isEmpty();
    }
}

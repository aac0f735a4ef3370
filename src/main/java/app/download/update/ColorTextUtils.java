package app.download.update;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ColorTextUtils {

    /** Colours every number in the text (e.g. "3/5 levels, 80 questions"), the figures a reader looks for. */
    public static CharSequence highlight(String text, int color) {
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = Pattern.compile("\\d+(\\.\\d+)?").matcher(text);
        while (matcher.find()) {
            spannable.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}

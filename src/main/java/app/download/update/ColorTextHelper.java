/*
 * Styles plain text for display: every occurrence of each Item's text gets that item's pixel size,
 * colour and optional bold. Occurrences are found by repeated indexOf, and the result is a
 * SpannableString over the unchanged source.
 */
package app.download.update;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.util.List;

public class ColorTextHelper {

    /** One piece of text to style wherever it occurs in the source. */
    public static class Item {
        final String text;
        final int sizePx;
        final int color;
        final boolean bold;

        public Item(String text, int sizePx, int color, boolean bold) {
            this.text = text;
            this.sizePx = sizePx;
            this.color = color;
            this.bold = bold;
        }
    }

    public static CharSequence buildText(Context context, String source, List<Item> items) {
        SpannableString spannable = new SpannableString(source);
        for (Item item : items) {
            // The scan resumes after the end of the previous match, so matches never overlap: "aa"
            // in "aaa" is styled only at 0..2. An empty item text is skipped, because indexOf
            // would keep finding it at the same index without advancing.
            for (int start = source.indexOf(item.text); start >= 0 && !item.text.isEmpty();
                 start = source.indexOf(item.text, start + item.text.length())) {
                int end = start + item.text.length();
                // The size is in absolute pixels, not dp, so callers convert first.
                spannable.setSpan(new AbsoluteSizeSpan(item.sizePx), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(item.color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (item.bold) {
                    spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return spannable;
    }
}

/*
 * Builds the blind-box dialog in code: a vertical layout holding the content text, one line per
 * skin name and a dismissing button. The skin at the given index is drawn in an accent colour and
 * every other skin in dark grey.
 */
package app.download.update;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synevia.wzking.home.answer.entity.BlindBoxEntity;

import java.util.List;

/** The blind box: its skins, the one at index marked, and the text that goes with it. */
public class BlindBoxDialog extends Dialog {

    public BlindBoxDialog(Context context, List<BlindBoxEntity.ListBean> skins, int index, String content) {
        super(context);
        setTitle("盲盒");
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp is converted to pixels for this screen's density and used on all four sides.
        int padding = DensityUtils.dp2px(context, 16);
        layout.setPadding(padding, padding, padding, padding);
        TextView contentText = new TextView(context);
        contentText.setText(content);
        layout.addView(contentText);
        for (int i = 0; i < skins.size(); i++) {
            TextView skin = new TextView(context);
            skin.setText(skins.get(i).getName());
            // An index outside 0..size-1, such as -1, leaves every skin grey.
            skin.setTextColor(i == index ? Color.parseColor("#FF6210") : Color.DKGRAY);
            layout.addView(skin);
        }
        TextView button = new TextView(context);
        button.setText("知道了");
        button.setOnClickListener(v -> dismiss());
        layout.addView(button);
        setContentView(layout);
    }
}

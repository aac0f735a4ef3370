/*
 * Posts to the rare-box endpoint and keeps the reply's data in a field. It sets the title to the
 * level name and the description to the wish count from the Intent, then lists the pool. Each pool
 * row shows an icon, plus a text with a check mark when the item is selected. A tap marks only
 * that item as selected in the kept data, and showPool then rebuilds every row. The selection is
 * kept only in memory here.
 */
package com.synevia.wzking.home.answer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.download.update.ImageLoader;
import app.download.update.ToastUtils;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.google.gson.Gson;
import com.liquid.box.base.AppBoxBaseActivity;
import com.synevia.wzking.R;
import com.synevia.wzking.home.answer.entity.RareBoxEntity;

/** The rare box: its level and pool (icon, name, probability); tapping an item selects it. */
public class RareBoxActivity extends AppBoxBaseActivity {
    /**
     * Set in onSuccess; showPool and the row taps read it, so the pool can be drawn only after a
     * reply arrives.
     */
    private RareBoxEntity.RareBoxData data;

    public static void startActivity(Context context, int status, int wish) {
        context.startActivity(new Intent(context, RareBoxActivity.class).putExtra("status", status)
                .putExtra("wish", wish));
    }

    @Override
    public String getPageId() {
        return "p_rare_box";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_box);
        RetrofitHttpManager.post("http://api.example/blind/rare_box_info").execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                ToastUtils.show(RareBoxActivity.this, "网络错误，请稍后重试");
            }

            @Override
            public void onSuccess(String response) {
                data = new Gson().fromJson(response, RareBoxEntity.class).getData();
                ((TextView) findViewById(R.id.tv_box_title)).setText(data.getLevelName());
                ((TextView) findViewById(R.id.tv_box_desc)).setText("心愿 " + getIntent().getIntExtra("wish", 0));
                showPool();
            }
        });
    }

    private void showPool() {
        LinearLayout items = findViewById(R.id.layout_box_items);
        // Rebuilding from scratch keeps the rows in step with the select flags; without
        // removeAllViews, each tap would append another copy of the pool.
        items.removeAllViews();
        for (RareBoxEntity.RareBoxData.BlindPoolItem poolItem : data.getBlindPool()) {
            LinearLayout row = new LinearLayout(this);
            ImageView icon = new ImageView(this);
            // level_def shows while the icon loads and if loading fails.
            ImageLoader.load(icon, poolItem.getIcon(), R.drawable.level_def);
            // LayoutParams takes pixels, so the icon is 64 by 64 px whatever the screen density.
            row.addView(icon, new LinearLayout.LayoutParams(64, 64));
            TextView name = new TextView(this);
            name.setText((poolItem.getSelectStatus() == 1 ? "✔ " : "") + poolItem.getName() + "  "
                    + poolItem.getProbability());
            row.addView(name);
            row.setOnClickListener(v -> {
                for (RareBoxEntity.RareBoxData.BlindPoolItem other : data.getBlindPool()) {
                    // The identity check gives the tapped item 1 and every other item 0, so at
                    // most one is selected; tapping the third of four items yields 0, 0, 1, 0.
                    other.setSelectStatus(other == poolItem ? 1 : 0);
                }
                // Redraws the list so the check mark moves to the tapped row.
                showPool();
            });
            items.addView(row);
        }
    }
}

/*
 * Shows the status and wish count from the Intent in the description, then posts to the blind-box
 * endpoint and adds one text row for each skin name in the reply. Nothing is kept beyond the
 * views, so each time the page is created it asks the server again.
 */
package com.synevia.wzking.home.answer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.download.update.ToastUtils;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.google.gson.Gson;
import com.liquid.box.base.AppBoxBaseActivity;
import com.synevia.wzking.R;
import com.synevia.wzking.home.answer.entity.BlindBoxEntity;

/** The blind box: its state, the wish, and the skins it holds (from /blind/blind_info). */
public class BlindBoxActivity extends AppBoxBaseActivity {

    /**
     * The status and wish extras are read back in onCreate, with 0 as the default for each.
     */
    public static void startActivity(Context context, int status, int wish) {
        context.startActivity(new Intent(context, BlindBoxActivity.class).putExtra("status", status)
                .putExtra("wish", wish));
    }

    @Override
    public String getPageId() {
        return "p_blind_box";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_box);
        ((TextView) findViewById(R.id.tv_box_title)).setText("盲盒");
        // Status 0 picks the first description text, and any other value picks the second; the
        // wish count is appended to either.
        int status = getIntent().getIntExtra("status", 0);
        ((TextView) findViewById(R.id.tv_box_desc)).setText((status == 0 ? "答题攒心愿，攒满开盒" : "心愿进行中")
                + "  心愿 " + getIntent().getIntExtra("wish", 0));
        // onError only shows a toast; onSuccess parses the reply with Gson.
        RetrofitHttpManager.post("http://api.example/blind/blind_info").execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                ToastUtils.show(BlindBoxActivity.this, "网络错误，请稍后重试");
            }

            @Override
            public void onSuccess(String response) {
                BlindBoxEntity entity = new Gson().fromJson(response, BlindBoxEntity.class);
                LinearLayout items = findViewById(R.id.layout_box_items);
                // Rows are appended to whatever the layout already holds, one TextView for each
                // skin.
                for (BlindBoxEntity.ListBean skin : entity.getData().getList()) {
                    TextView item = new TextView(BlindBoxActivity.this);
                    item.setText(skin.getName());
                    items.addView(item);
                }
            }
        });
    }
}

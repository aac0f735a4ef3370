/*
 * Shows one WeChat withdrawal and submits it. startWithDrawActivity packs the caller's values into
 * Intent extras, and onCreate reads them back, fills in the amount, tips, reject text and clause,
 * and wires up the buttons. The submit button posts the amount, type, extract type and source to
 * /withdraw/apply. The reply's message is always shown as a toast, and the screen closes only when
 * the reply's code is 1.
 */
package com.synevia.wzking.home.me.withdraw;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import app.download.update.AccountManager;
import app.download.update.ApiCallBack;
import app.download.update.ToastUtils;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.liquid.box.base.AppBoxBaseActivity;
import com.liquid.box.x5Webview.X5WebViewActivity;
import com.synevia.wzking.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/** WeChat withdrawal: the amount, the tips and the clause; the button asks the backend to pay it out. */
public class WxWithdrawActivity extends AppBoxBaseActivity {

    /**
     * The extra keys written here must match the keys read in onCreate; for example, withdrawTips
     * goes under withdraw_tips.
     */
    public static void startWithDrawActivity(Activity activity, double amount, String from, int type, String withdrawTips,
                                             String mutableFields, String needFields, String rejectDesc, String clause,
                                             String clauseUrl, boolean fromGuide) {
        activity.startActivity(new Intent(activity, WxWithdrawActivity.class).putExtra("amount", amount)
                .putExtra("from", from).putExtra("type", type).putExtra("withdraw_tips", withdrawTips)
                .putExtra("reject_desc", rejectDesc).putExtra("clause", clause).putExtra("clause_url", clauseUrl));
    }

    @Override
    public String getPageId() {
        return "p_wx_withdraw";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        Intent intent = getIntent();
        // A missing extra gives 0. Locale.US keeps the dot as the decimal separator on any device,
        // so 1.5 shows as 1.50; the submit posts the raw double, not this text.
        double amount = intent.getDoubleExtra("amount", 0);
        ((TextView) findViewById(R.id.tv_withdraw_amount)).setText(String.format(Locale.US, "%.2f", amount));
        ((TextView) findViewById(R.id.tv_withdraw_tips)).setText(intent.getStringExtra("withdraw_tips"));
        ((TextView) findViewById(R.id.tv_reject_desc)).setText(intent.getStringExtra("reject_desc"));
        TextView clause = findViewById(R.id.tv_clause);
        clause.setText(intent.getStringExtra("clause"));
        // Opens the clause page only when clause_url is non-empty; a clause without a URL is just
        // text.
        clause.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(intent.getStringExtra("clause_url"))) {
                X5WebViewActivity.startWebViewActivity(this, intent.getStringExtra("clause_url"));
            }
        });
        findViewById(R.id.btn_personal_settings_back).setOnClickListener(v -> finish());
        // Each tap sends a new request. String.valueOf sends 1.5 as "1.5", and a missing type
        // extra goes as 0; extract_type is read from AccountManager at tap time, not from the
        // Intent.
        findViewById(R.id.btn_withdraw_submit).setOnClickListener(v -> RetrofitHttpManager
                .post("http://api.example/withdraw/apply")
                .params("amount", String.valueOf(amount))
                .params("type", String.valueOf(intent.getIntExtra("type", 0)))
                .params("extract_type", String.valueOf(AccountManager.getInstance().getExtractType()))
                .params("from", intent.getStringExtra("from"))
                .execute(new ApiCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        try {
                            // A body that is not JSON throws JSONException, which the catch below
                            // answers with a fixed error toast.
                            JSONObject reply = new JSONObject(response);
                            // The message is shown whatever the code; optString gives an empty
                            // string when the key is absent.
                            ToastUtils.show(WxWithdrawActivity.this, reply.optString("message"));
                            // Only code 1 closes the screen; any other code leaves it open with
                            // the submit button still active.
                            if (reply.optInt("code") == 1) {
                                finish();
                            }
                        } catch (JSONException e) {
                            ToastUtils.show(WxWithdrawActivity.this, "数据异常");
                        }
                    }
                }));
    }
}

// Stand-in for the maker's in-app browser (com.liquid.box.x5Webview, an X5 web view): shows the URL in the
// platform WebView under a title bar whose background is the optional "titleBg" drawable extra, and the optional
// "title" extra.
package com.liquid.box.x5Webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class X5WebViewActivity extends AppCompatActivity {
    public static final String EXTRA_URL = "url";

    /** Called with the Intent before the page starts, to add extras. */
    public interface OnIntentCreatedListener {
        void onIntentCreated(Intent intent);
    }

    public static void startWebViewActivity(Context context, String url) {
        startWebViewActivity(context, url, null);
    }

    public static void startWebViewActivity(Context context, String url, OnIntentCreatedListener listener) {
        Intent intent = new Intent(context, X5WebViewActivity.class).putExtra(EXTRA_URL, url);
        if (listener != null) {
            listener.onIntentCreated(intent);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int titleBg = getIntent().getIntExtra("titleBg", 0);
        if (titleBg != 0) {
            ImageView title = new ImageView(this);
            title.setImageResource(titleBg);
            root.addView(title, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        if (getIntent().hasExtra("title")) {
            TextView title = new TextView(this);
            title.setText(getIntent().getStringExtra("title"));
            root.addView(title);
        }
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        root.addView(webView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        setContentView(root);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}

// Stand-in for the maker's download-task browser (com.liquid.box.x5Webview): the in-app browser, started with
// the page's title (the "title" extra).
package com.liquid.box.x5Webview;

import android.content.Context;
import android.content.Intent;

public class X5WebViewDLActivity extends X5WebViewActivity {

    /** Adds extras to the Intent before the page starts. */
    public interface IntentExtrasProvider {
        void putExtras(Intent intent);
    }

    public static void startWebViewActivity(Context context, String url, IntentExtrasProvider provider) {
        Intent intent = new Intent(context, X5WebViewDLActivity.class).putExtra(EXTRA_URL, url);
        provider.putExtras(intent);
        context.startActivity(intent);
    }
}

/*
 * Opens a task entry's URL in the in-app X5 web page and passes the task's name as the "title"
 * extra.
 */
package app.download.update;

import android.content.Context;

import com.liquid.box.x5Webview.X5WebViewDLActivity;
import com.synevia.wzking.home.task.entity.ZBTaskEntry;

public class ZBTaskNavigator {

    /** Opens the task's page, with its name as the title. */
    public static void openTask(Context context, ZBTaskEntry.DataBean.ZbTaskDataBean.ZbTaskListBean task) {
        // The provider adds extras to the intent that starts the page; the cast picks that
        // interface for the lambda.
        X5WebViewDLActivity.startWebViewActivity(context, task.getUrl(),
                (X5WebViewDLActivity.IntentExtrasProvider) intent -> intent.putExtra("title", task.getName()));
    }
}

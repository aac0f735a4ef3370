package app.download.update;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.liquid.box.BaseApplication;

/**
 * Plain stand-in for the ad service (not rebuilt): a dialog stands for the full-screen ad and for the rewarded
 * video. Watching the video to the end reports success; skipping it reports failure.
 */
public class BoxScreenManager {
    private static final BoxScreenManager INSTANCE = new BoxScreenManager();
    private static final String ITEM = "reward_video";

    public interface VideoCallback {
        void onVideoFinish(String item, boolean success);

        void onVideoShow(String item);

        void onVideoClick(String item);

        void onVideoClose(String item);
    }

    public static BoxScreenManager getInstance() {
        return INSTANCE;
    }

    public static Activity getCurrentActivity() {
        return BaseApplication.getCurrentActivity();
    }

    /** The full-screen placement: a dialog stands for it. */
    public void show() {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            new AlertDialog.Builder(activity).setTitle("全屏广告").setMessage("（全屏广告的替身）")
                    .setPositiveButton("关闭", null).show();
        }
    }

    public void showVideo(VideoCallback callback, Activity activity, Object extra) {
        new AlertDialog.Builder(activity)
                .setTitle("视频广告")
                .setMessage("（广告视频的替身）")
                .setCancelable(false)
                .setPositiveButton("看完", (dialog, which) -> callback.onVideoFinish(ITEM, true))
                .setNegativeButton("跳过", (dialog, which) -> callback.onVideoFinish(ITEM, false))
                .setOnDismissListener(dialog -> callback.onVideoClose(ITEM))
                .show();
        callback.onVideoShow(ITEM);
    }
}

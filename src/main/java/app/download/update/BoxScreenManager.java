package app.download.update;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.liquid.box.BaseApplication;

/**
 * Plain stand-in for the rewarded-video ad service (not rebuilt): a dialog stands for the video. Watching it to
 * the end reports success; skipping it reports failure.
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

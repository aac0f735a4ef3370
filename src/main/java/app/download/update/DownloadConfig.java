package app.download.update;

import android.content.Context;

/** Settings of the resource update: the app context, and the callback that receives the statistics report. */
public class DownloadConfig {
    private final Context context;
    private final UpdateCallback updateCallback;

    public DownloadConfig(Context context, UpdateCallback updateCallback) {
        this.context = context;
        this.updateCallback = updateCallback;
    }

    public Context getContext() {
        return context;
    }

    public UpdateCallback getUpdateCallback() {
        return updateCallback;
    }
}

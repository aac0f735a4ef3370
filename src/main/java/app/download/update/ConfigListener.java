package app.download.update;

public interface ConfigListener {

    /** The config request has ended, its reply handled or failed. */
    void onConfigLoaded();
}

package app.download.update;

public class ActivateHelper {

    /** The server counts this install as activated: the activation event is reported once per install. */
    public static void activate() {
        if (PrefsHelper.getBoolean("file_user_data", "is_activated", false)) {
            return;
        }
        PrefsHelper.putBoolean("file_user_data", "is_activated", true);
        BoxTrackerReporter.reportEvent("u_activate", null);
    }
}

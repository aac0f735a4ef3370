package app.download.update;

import java.util.HashMap;
import java.util.Map;

public class ActivateHelper {

    /** The server counts this install as activated: the activation event is reported once per install. */
    public static void activate() {
        if (PrefsHelper.getBoolean("file_user_data", "is_activated", false)) {
            return;
        }
        PrefsHelper.putBoolean("file_user_data", "is_activated", true);
        BoxTrackerReporter.reportEvent("u_activate", null);
    }

    /** A question was shown: reported with the number of games played, for the activation data. */
    public static void recordAnswerShow(int totalGameCount, String questionId, String musicId) {
        Map<String, String> params = new HashMap<>();
        params.put("total_game_count", String.valueOf(totalGameCount));
        params.put("question_id", questionId);
        params.put("music_id", musicId);
        BoxTrackerReporter.reportEvent("u_answer_show", params);
    }
}

package app.download.update;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Sends the statistics of one task: every channel of its registry, as JSON, to the config's UpdateCallback. */
class StatsReporter {
    private static final Gson GSON = new Gson();

    static void report(DownloadConfig config, StatsRegistry registry) {
        try {
            JSONObject data = new JSONObject();
            data.put("channels", new JSONArray(GSON.toJson(registry.allChannels())));
            config.getUpdateCallback().onResult("update_stats", data);
        } catch (JSONException e) {
            Logger.log("StatsReporter", e.getMessage());
        }
    }
}

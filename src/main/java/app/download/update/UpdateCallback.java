/*
 * Callback that receives a result message together with its JSON data.
 */
package app.download.update;

import org.json.JSONObject;

public interface UpdateCallback {

  void onResult(String message, JSONObject dataJson);
}

/*
 * Turns the outcome of a rewarded video into a reward request. A video that did not finish sends
 * nothing. A finished one posts the ad type to the reward endpoint; the reply's message is
 * toasted, and code 1 makes the fragments listening on EventBus reload.
 */
package app.download.update;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.liquid.box.BaseApplication;
import com.liquid.box.message.FragmentRefreshMessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AdShowHelper {

    /**
     * After a finished reward video: asks the backend for the reward of this ad type, shows its message and
     * tells the pages to reload their fragments.
     */
    public static void requestReward(String adType, String rewardKey, Object extra, int position, boolean success) {
        // A skipped or failed video ends here, before any network request is built.
        if (!success) {
            return;
        }
        RetrofitHttpManager.post("http://api.example/reward/video_reward")
                .params("ad_type", adType)
                .execute(new ApiCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        // The super call dismisses the loading dialog before the reply is parsed,
                        // so it closes even when the JSON is bad.
                        super.onSuccess(response);
                        try {
                            JSONObject reply = new JSONObject(response);
                            ToastUtils.show(BaseApplication.getContext(), reply.optString("message"));
                            // The message is toasted whatever the code; only code 1 posts the
                            // refresh event.
                            if (reply.optInt("code") == 1) {
                                EventBus.getDefault().post(new FragmentRefreshMessageEvent(1));
                            }
                        } catch (JSONException e) {
                            Logger.log("AdShowHelper", e.getMessage());
                        }
                    }
                });
    }
}

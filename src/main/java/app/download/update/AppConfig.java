/*
 * Keeps app-wide settings in public static fields that start at built-in defaults and are
 * overwritten by replies to POST requests. requestConfig fills one group of fields from the config
 * endpoint and then notifies every registered ConfigListener, whether the request succeeded or
 * failed. requestBehaviorsConfig fills another group and hands the share video URL to its
 * callback, and requestPassRup can only trigger activation. Readers see the defaults until a reply
 * has been handled, so code that needs server values should wait for a listener or callback.
 */
package app.download.update;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppConfig {
    /**
     * Log tag for the raw config reply written in requestConfig.
     */
    private static final String TAG = AppConfig.class.getSimpleName();
    public static String emptyText = "";
    public static int doorFlag = 0;
    public static String toastMsgFlag = "0";
    public static int screenFlag = 0;
    private static AtomicBoolean initialized = new AtomicBoolean(false);
    public static String version = "1.0";
    public static String userAgreementUrl = "http://static.app.example/h5/online/index.html#/useragreement";
    public static String defaultFlag = "no_need";
    public static String userPrivacyUrl = "http://h5.app.example/?package_name=com.synevia.wzking";
    public static String endText = "";
    public static String howToPlayUrl = "http://media-static.example/music_h5/dev/index.html#/play?package_name=com.synevia.wzking";
    public static String userCancelUrl = "http://static.app.example/h5/online/index.html#/is_log_out?package_name=com.synevia.wzking";
    public static int retryDelay = 500;
    /**
     * The default of 5 equals the fallback requestConfig uses when first_task is absent, so a
     * reply without that key leaves the effective value unchanged.
     */
    public static int firstTask = 5;
    public static String guideNewsImg = "";
    public static String luckyRuleUrl = "http://media-static.example/music_h5/test/index.html#/rotary_table";
    public static String kedaUrl = "";
    public static int rewardToastFlag = 0;
    public static int uiFlag = 0;
    public static String shareVideoUrl = "http://video.example/video_app/share_video/index.html?package_name=com.synevia.wzking";
    public static String mainIndexUrl = "http://files.example/music_h5/test/index.html#/main_index?version_name=";
    public static boolean luckyPhone = false;
    public static int luckyPhone2 = 0;
    public static int zbTaskFlag = 0;
    public static int uiWindowFlag = 0;
    public static int uiWindowFlag2 = 0;
    public static String luckyPhoneIcon;
    /**
     * Set by requestBehaviorsConfig with no fallback, so a successful reply lacking
     * like_music_rule replaces "d" with an empty string. continuousFlag, by contrast, falls back
     * to "d".
     */
    public static String likeMusicRule = "d";
    /**
     * The default of 1 matches the reco_switch fallback in requestBehaviorsConfig, so it stays 1
     * when the key is missing.
     */
    public static int recoSwitch = 1;
    public static int friendsAb = 0;
    /**
     * The default of 1 matches the friends_lottery_forbid fallback in requestConfig.
     */
    public static int friendsLotteryForbid = 1;
    public static int reviewing;

    public static int statusBarFlag = 0;
    public static String continuousFlag = "d";
    public static int canForceClose;
    public static int dlTaskFlag = 0;
    public static int dayInFlag = 0;
    public static int newGuideFlag = 0;
    public static int scrollMsgFlag = 0;
    public static int abFlag = 0;
    public static int emptyKeyFlag = 0;
    public static int reviewingSkin = 0;
    public static int reviewingUi = 0;
    public static boolean reviewingSplashAd = false;
    public static String ruleUrl;
    public static String postPrizeUrl;
    public static String processUrl;
    public static String awardRecordUrl;
    /**
     * Filled by requestConfig from config_data.novice_award_list. Entries are appended to whatever
     * the list already holds.
     */
    public static List<NoviceAward> noviceAwardList = new ArrayList<>();
    public static JSONArray answerConf;
    public static int hideCgTaskFlag;
    public static int luckyDrawFlag2;
    public static int luckyDrawPop;
    public static int blindFavorFlag = 0;
    public static int flowFlag = 0;
    public static String helpCenterUrl = "http://static.app.example/h5/online/index.html#/help_center";//帮助中心地址
    public static boolean bannerAd;
    public static int needLevel;
    public static int needAmount;



    /**
     * Registered listeners. Every access locks on this list itself, and notifyListeners iterates
     * over a copy.
     */
    private static final List<ConfigListener> configListeners = new ArrayList<>();


    /**
     * Only posts the request; the callback runs later, so this returns before any field changes.
     * Listeners are notified after the reply is handled or after the request fails.
     */
    public static void requestConfig() {
        RetrofitHttpManager.post("http://api.app.example/config")
                .execute(new ApiCallBack<String>() {

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        // Listeners are told on failure too, so onConfigLoaded does not mean any
                        // field changed; the fields keep the values they had before the request.
                        notifyListeners();
                    }

                    @Override
                    public void onSuccess(String response) {
                        handleResponse(response);
                        // Parsing runs before notification so listeners read the updated fields.
                        notifyListeners();
                    }

                    public void handleResponse(String response) {
                        super.onSuccess(response);
                        // An exception anywhere in parsing ends it at that point. Fields assigned
                        // earlier keep their new values, later ones keep their old values, and
                        // onSuccess still notifies listeners.
                        try {
                            Logger.log(TAG, "requestConfig=" + response);
                            JSONObject res = new JSONObject(response);
                            int code = res.optInt("code");
                            JSONObject resData = res.optJSONObject("data");

                            JSONObject configData = resData.optJSONObject("config_data");

                            // Only code 1 changes fields; with any other code the reply is
                            // ignored, though listeners are still notified.
                            if (code == 1) {
                                // Keys are read from two levels, data and data.config_data. Keys
                                // with an explicit fallback get a fixed value when absent: no
                                // first_task gives 5. Those without a fallback give 0, false or an
                                // empty string: no guide_news_img gives an empty string.
                                firstTask = resData.optInt("first_task", 5);
                                guideNewsImg = resData.optString("guide_news_img");
                                dlTaskFlag = resData.optInt("dl_task_flag", 0);

                                // The URL fields below have built-in defaults, but optString
                                // without a fallback returns an empty string for a missing key. A
                                // successful reply lacking user_agreement therefore replaces the
                                // default with an empty string.
                                userAgreementUrl = configData.optString("user_agreement");
                                userPrivacyUrl = configData.optString("user_privacy_url");

                                howToPlayUrl = configData.optString("how_to_play");
                                userCancelUrl = configData.optString("user_cancel_url");

                                processUrl = configData.optString("process_url");
                                awardRecordUrl = configData.optString("award_record_url");

                                postPrizeUrl = configData.optString("post_prize_url");
                                ruleUrl = configData.optString("rule_url");
                                luckyRuleUrl = configData.optString("lucky_rule_url");

                                kedaUrl = configData.optString("keda_url");
                                // reviewing and the other reviewing flags come from config_data,
                                // while lucky_draw_pop and the task flags come from data itself; a
                                // key sent at the other level reads as its fallback.
                                reviewing = configData.optInt("reviewing");
                                luckyDrawPop = resData.optInt("lucky_draw_pop");
                                zbTaskFlag = resData.optInt("zb_task_flag", 0);

                                luckyDrawFlag2 = resData.optInt("lucky_draw_flag_II");
                                hideCgTaskFlag = resData.optInt("hide_cg_task_flag");
                                reviewingSplashAd = configData.optBoolean("reviewing_splash_ad");
                                friendsLotteryForbid = configData.optInt("friends_lottery_forbid", 1);
                                friendsAb = configData.optInt("friends_ab", 0);
                                answerConf = configData.optJSONArray("answer_conf");
                                continuousFlag = configData.optString("continuous_flag", "d");
                                emptyKeyFlag = configData.optInt("", 0);
                                reviewingSkin = configData.optInt("reviewing_skin", 0);
                                reviewingUi = configData.optInt("reviewing_ui", 0);
                                doorFlag = configData.optInt("door_flag", 0);
                                blindFavorFlag = configData.optInt("blind_favor_flag", 0);
                                flowFlag = configData.optInt("flow_flag", 0);
                                helpCenterUrl = configData.optString("help_center_url");
                                screenFlag = resData.optInt("screen_flag", 0);
                                // Activation runs only when data.activate is true; a missing or
                                // false value does nothing.
                                if (resData.optBoolean("activate")) {
                                    ActivateHelper.activate();
                                }
                                // A missing award list leaves noviceAwardList untouched. Each
                                // entry becomes a NoviceAward with its icon and name, using empty
                                // strings for missing keys.
                                JSONArray noviceAwardJsonArray = configData.optJSONArray("novice_award_list");
                                if (noviceAwardJsonArray != null) {
                                    for (int i = 0; i < noviceAwardJsonArray.length(); i++) {
                                        NoviceAward awardObj = new NoviceAward();
                                        // getJSONObject throws if an element is not an object. The
                                        // catch below then stops the loop, and awards already
                                        // added stay in the list.
                                        JSONObject awardJson = noviceAwardJsonArray.getJSONObject(i);
                                        awardObj.setIcon(awardJson.optString("icon"));
                                        awardObj.setName(awardJson.optString("name"));
                                        noviceAwardList.add(awardObj);
                                    }
                                }


                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    public static void requestAgreement() {
        RetrofitHttpManager.post("http://api.app.example/agreement_force")
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {

                    }

                    @Override
                    public void onSuccess(String response) {
                        handleResponse(response);
                    }

                    public void handleResponse(String response) {

                    }
                });
    }

    /**
     * Posts to pass_rup. Its only effect is calling ActivateHelper.activate when the reply has
     * code 1 and data.activate is true; no field changes and no listener is notified.
     */
    public static void requestPassRup() {
        RetrofitHttpManager.post("http://api.app.example/pass_rup")
                .execute(new ApiCallBack<String>() {

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        handleResponse(response);
                    }

                    public void handleResponse(String response) {
                        super.onSuccess(response);
                        try {
                            JSONObject res = new JSONObject(response);

                            int code = res.optInt("code");
                            JSONObject resData = res.optJSONObject("data");
                            if (code == 1) {
                                if (resData.optBoolean("activate", false)) {
                                    ActivateHelper.activate();
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }


    /**
     * Fills the display and behavior fields from the top-level data of the reply. configCallback
     * may be null and is called only after a reply with code 1 is parsed without exception. On a
     * request error, another code or a parse exception it is never called, so callers must not
     * rely on it alone.
     */
    public static void requestBehaviorsConfig(ConfigCallback configCallback) {
        RetrofitHttpManager.post("http://api.app.example/behaviors/config")
                .execute(new SimpleCallBack<String>() {

                    @Override
                    public void onError(ApiException e) {

                    }

                    @Override
                    public void onSuccess(String response) {
                        handleResponse(response);
                    }

                    public void handleResponse(String response) {
                        Logger.log("behaviors", "/behaviors/config " + response);
                        try {
                            JSONObject res = new JSONObject(response);
                            int code = res.optInt("code");
                            JSONObject resData = res.optJSONObject("data");
                            if (code == 1) {
                                endText = resData.optString("end_text");
                                shareVideoUrl = resData.optString("share_video_url");
                                rewardToastFlag = resData.optInt("reward_toast_flag");
                                canForceClose = resData.optInt("can_force_close");
                                recoSwitch = resData.optInt("reco_switch", 1);
                                uiFlag = resData.optInt("ui_flag");
                                needLevel = resData.optInt("need_level");
                                needAmount = resData.optInt("need_amount");
                                bannerAd = resData.optBoolean("banner_ad");
                                luckyPhone = resData.optBoolean("lucky_phone", false);
                                luckyPhone2 = resData.optInt("lucky_phone2");
                                luckyPhoneIcon = resData.optString("lucky_phone_icon");
                                uiWindowFlag = resData.optInt("ui_window_flag", 0);
                                uiWindowFlag2 = resData.optInt("ui_window_flag2", 0);
                                likeMusicRule = resData.optString("like_music_rule");
                                statusBarFlag = resData.optInt("status_bar_flag");

                                dayInFlag = resData.optInt("day_in_flag", 0);
                                newGuideFlag = resData.optInt("new_guide_flag", 0);
                                scrollMsgFlag = resData.optInt("scroll_msg_flag", 0);
                                abFlag = resData.optInt("ab_flag", 0);
                                // Read as a string with fallback "0", matching the field default.
                                toastMsgFlag = resData.optString("toast_msg_flag", "0");

                                if (configCallback != null) {
                                    // Passes shareVideoUrl as just assigned, which is an empty
                                    // string if the reply lacked share_video_url.
                                    configCallback.onConfigLoaded(shareVideoUrl);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    public interface ConfigCallback {
        void onConfigLoaded(String url);
    }

    /**
     * There is no duplicate check: a listener added twice is notified twice until it is removed
     * twice.
     */
    public static void addListener(ConfigListener listener) {
        synchronized (configListeners) {
            configListeners.add(listener);
        }
    }

    /**
     * List.remove drops only the first matching entry; removing a listener that was never added
     * does nothing.
     */
    public static void removeListener(ConfigListener listener) {
        synchronized (configListeners) {
            configListeners.remove(listener);
        }
    }

    /**
     * Copies the list under the lock and calls the listeners outside it. A listener may therefore
     * add or remove listeners from onConfigLoaded without disturbing the loop, and a slow listener
     * does not block registration.
     */
    private static void notifyListeners() {
        List<ConfigListener> listeners;
        synchronized (configListeners) {
            listeners = new ArrayList<>(configListeners);
        }
        for (ConfigListener listener : listeners) {
            listener.onConfigLoaded();
        }
    }

}

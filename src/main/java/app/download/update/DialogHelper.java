/*
 * Builds the app's dialogs, mostly AlertDialogs filled from server entities and config, and passes
 * their button choices back to callers through listeners. Static state ties some of them together:
 * a single loading spinner that every ApiCallBack reply dismisses, and the lucky-day dialog, which
 * is updated in place while it is open. The answer-result dialog routes its video choices through
 * BoxScreenManager and reports the outcome to an AdRewardListener. The exchange list posts an
 * exchange request, then tells every page to reload through EventBus.
 */
package app.download.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.appbox.baseutils.GlobalConfig;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.google.gson.Gson;
import com.liquid.box.message.FragmentRefreshMessageEvent;
import com.liquid.box.x5Webview.X5WebViewActivity;
import com.synevia.wzking.R;
import com.synevia.wzking.home.answer.entity.AnswerEntity;
import com.synevia.wzking.home.answer.entity.BoxInfoEntry;
import com.synevia.wzking.home.answer.entity.ExchangeDataEntry;
import com.synevia.wzking.home.answer.entity.ExchangeEntry;
import com.synevia.wzking.home.answer.entity.HomeFragmentEntry;
import com.synevia.wzking.home.answer.entity.LuckListEntry;
import com.synevia.wzking.home.answer.entity.QuestionEntity;
import com.synevia.wzking.home.answer.entity.WishRareEntity;
import com.synevia.wzking.home.answer.entity.WishSkinEntity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/** The app's dialogs. */
public class DialogHelper {
    /**
     * Only the most recent spinner is held; showing a second one overwrites the reference, so
     * dismissLoadingDialog no longer reaches the first.
     */
    private static Dialog loadingDialog;
    /** The lucky-day dialog last shown, null before the first. */
    public static Dialog luckyDayDialog;
    /** When an ad closed while the answer page's countdown ran (0 when it did not). */
    public static long timerCancelTime;

    /**
     * Lets a page reload what a dialog changed once that dialog closes.
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    /** The choices of the answer result and error dialogs. */
    public interface AdRewardListener {
        /**
         * Called when a wrong answer's retry video has finished, to grant another try.
         */
        void onWatchAd();

        /**
         * Called for the plain reward, either directly or when the double-reward video was
         * skipped.
         */
        void onReward();

        /**
         * Called only once the double-reward video has finished.
         */
        void onRewardDouble();

        /**
         * Called to move to the next question: from the error dialog, after a wrong answer, or
         * when the retry video was skipped.
         */
        void onJump();

        /** The rewarded video of a choice has closed. */
        void onAdClosed();
    }

    /**
     * Shared builder for the simple dialogs: title, message and one button with no handler, so
     * tapping it only dismisses. The shown dialog is returned so callers can attach a dismiss
     * listener.
     */
    private static AlertDialog show(Context context, CharSequence title, CharSequence message) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton("知道了", null).show();
    }

    /** The novice awards of the config; closing the dialog tells onClose. */
    public static void showFirstEnterDialog(Context context, DialogInterface.OnClickListener onClose) {
        // Each award name ends with a newline; trim drops the last one, and an empty award list
        // gives an empty message.
        StringBuilder names = new StringBuilder();
        for (NoviceAward award : AppConfig.noviceAwardList) {
            names.append(award.getName()).append('\n');
        }
        // The dismiss listener fires however the dialog closes, by button, back or outside tap,
        // and always hands BUTTON_POSITIVE to onClose.
        show(context, "新手奖励", names.toString().trim())
                .setOnDismissListener(dialog -> onClose.onClick(dialog, DialogInterface.BUTTON_POSITIVE));
    }

    public static void showEvaluationGuide(Context context) {
        show(context, "答题规则", "听歌猜歌名，答对升级，攒碎片换奖品");
    }

    public static void showFavorWindow(Context context, int type) {
        show(context, "收藏皮肤", "收藏心仪的皮肤，碎片会优先送给它");
    }

    /** The first start's ask for the user agreement and privacy policy; declining closes the launcher. */
    public static void showAgreementDialog(Activity activity, DialogInterface.OnClickListener onAgree) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_agreement, null);
        // The two links open the agreement and privacy pages in the in-app web view and leave the
        // dialog open behind them.
        view.findViewById(R.id.tv_user_agreement).setOnClickListener(
                v -> X5WebViewActivity.startWebViewActivity(activity, AppConfig.userAgreementUrl));
        view.findViewById(R.id.tv_user_privacy).setOnClickListener(
                v -> X5WebViewActivity.startWebViewActivity(activity, AppConfig.userPrivacyUrl));
        // Not cancelable, so back and outside taps do nothing; the dialog ends only through agree,
        // which runs onAgree, or decline, which finishes the activity.
        new AlertDialog.Builder(activity)
                .setTitle("用户协议与隐私政策")
                .setView(view)
                .setCancelable(false)
                .setPositiveButton("同意", onAgree)
                .setNegativeButton("不同意", (dialog, which) -> activity.finish())
                .show();
    }

    /** Plain stand-in for the sign-in service: one button signs in a local user. */
    public static void showLoginDialog(Context context) {
        // The user id is the device id with a prefix and the gender is empty; login then notifies
        // every registered AccountListener.
        new AlertDialog.Builder(context)
                .setTitle("登录")
                .setMessage("登录后答题，奖励不丢失")
                .setPositiveButton("一键登录", (dialog, which) -> AccountManager.getInstance()
                        .login("local_" + GlobalConfig.getInstance().getDeviceId(), ""))
                .setNegativeButton("取消", null)
                .show();
    }

    /** The answer rules of the config, one per line. */
    public static void showAnswerTip(Context context, JSONArray answerConf) {
        StringBuilder lines = new StringBuilder();
        // Each entry becomes one line; optString gives the text of a non-string entry and an empty
        // string for a missing one.
        for (int i = 0; i < answerConf.length(); i++) {
            lines.append(answerConf.optString(i)).append('\n');
        }
        show(context, "答题说明", lines.toString().trim());
    }

    public static void showDescTip(Context context, QuestionEntity.DescInfo info) {
        // The description is HTML rendered through Html.fromHtml; the button label comes from the
        // entity and the button only dismisses.
        new AlertDialog.Builder(context).setTitle(info.getTitle()).setMessage(Html.fromHtml(info.getDesc_top()))
                .setPositiveButton(info.getDesc_btn(), null).show();
    }

    /** The box's progress; closing it lets the page refresh what the box changed. */
    public static void showBoxInfo(Context context, BoxInfoEntry info, OnRefreshListener listener) {
        // The listener is called without a null check on every close, so callers must pass one.
        show(context, info.getTitle(), Html.fromHtml(info.getDesc())).setOnDismissListener(dialog -> listener.onRefresh());
    }

    /**
     * A missing level_name or desc key shows as empty text, because optString is used.
     */
    public static void showLevelInfo(Context context, JSONObject levelInfo) {
        show(context, levelInfo.optString("level_name"), levelInfo.optString("desc"));
    }

    public static Dialog showWishSkinDialog(Context context, WishSkinEntity.WishSkinData data, boolean drawn) {
        // The message ends in current/all counts, for example 3 of 10 shows as "3/10", after the
        // drawn or the wish wording.
        return show(context, data.getName(), (drawn ? "抽中心愿皮肤碎片 " : "心愿皮肤 ")
                + data.getCurrentCount() + "/" + data.getAllCount());
    }

    public static Dialog showWishRareDialog(Context context, WishRareEntity.DataBean data) {
        return show(context, "稀有盲盒", "抽中 " + data.getName());
    }

    public static void showWinDesc(Context context, HomeFragmentEntry.DataBean.WinDescInfoBean info) {
        show(context, info.getName(), Html.fromHtml(info.getDesc()));
    }

    /** The novice notice of the universal fragments sent; the exchange page shows its guide once after it. */
    public static void showNoviceExtract(Context context) {
        show(context, "新手提现", "新手福利已到账，去兑换页看看");
        // The flag is stored as soon as the notice is shown, not when it is closed.
        PrefsHelper.putInt("file_user_data", "key_show_wn_guide", 1);
    }

    /** A failure; going on loads the next question. */
    public static void showError(Context context, String message, AdRewardListener listener) {
        // Not cancelable, so the only way out is the button, which always calls onJump.
        new AlertDialog.Builder(context).setMessage(message).setCancelable(false)
                .setPositiveButton("继续", (dialog, which) -> listener.onJump()).show();
    }

    /**
     * The server's verdict. A right answer takes the reward, or double it; after a wrong one the user goes on,
     * or watches an ad for another try. The video choices show the rewarded video: finished, the choice holds;
     * skipped, the dialog's other choice follows.
     */
    public static void showAnswerResult(Activity activity, QuestionEntity question, AnswerEntity result,
                                        long startTime, AdRewardListener listener) {
        // Only is_right equal to 1 counts as right; any other value takes the wrong-answer branch.
        boolean right = result.getIs_right() == 1;
        // Whole seconds since startTime, truncated: 2.9 s shows as 2.
        long seconds = (System.currentTimeMillis() - startTime) / 1000;
        // The reward line is appended only when the server sent a non-empty reward description.
        String message = "正确答案：" + rightAnswerName(question) + "\n用时 " + seconds + " 秒"
                + (TextUtils.isEmpty(result.getReward_desc()) ? "" : "\n" + result.getReward_desc());
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(right ? "答对了" : "答错了")
                .setMessage(message).setCancelable(false);
        if (right) {
            builder.setPositiveButton("领取", (dialog, which) -> listener.onReward())
                    .setNegativeButton("翻倍领取", (dialog, which) -> showVideo(activity, listener,
                            listener::onRewardDouble, listener::onReward));
        } else {
            builder.setPositiveButton("下一题", (dialog, which) -> listener.onJump())
                    .setNegativeButton("看视频再答", (dialog, which) -> showVideo(activity, listener,
                            listener::onWatchAd, listener::onJump));
        }
        builder.show();
    }

    /**
     * Adapts BoxScreenManager's callback to two runnables: success runs onFinish, failure runs
     * onSkip, and show and click are ignored.
     */
    private static void showVideo(Activity activity, AdRewardListener listener, Runnable onFinish, Runnable onSkip) {
        BoxScreenManager.getInstance().showVideo(new BoxScreenManager.VideoCallback() {
            @Override
            public void onVideoFinish(String item, boolean success) {
                (success ? onFinish : onSkip).run();
            }

            @Override
            public void onVideoShow(String item) {
            }

            @Override
            public void onVideoClick(String item) {
            }

            @Override
            public void onVideoClose(String item) {
                // The video dialog dismisses after its button handler has run, so onAdClosed
                // always comes after onFinish or onSkip.
                listener.onAdClosed();
            }
        }, activity, null);
    }

    private static String rightAnswerName(QuestionEntity question) {
        // Linear search comparing each answer_id with right_answer through equals, so answer_id
        // must be non-null; with no match the answer shows as empty text.
        for (QuestionEntity.AnswerListBean answer : question.getAnswer_list()) {
            if (answer.getAnswer_id().equals(question.getRight_answer())) {
                return answer.getAnswer_name();
            }
        }
        return "";
    }

    /** Shows today's lucky rewards, refreshing the open dialog if there is one. */
    public static void showLuckyDay(Context context, LuckListEntry entry) {
        String title = entry.getData().getTitle();
        String message = TextUtils.join("\n", entry.getData().getList());
        // instanceof is false for null, so the first call creates a dialog; after that, the
        // message is updated in place only while the remembered dialog is still showing, and
        // otherwise a new dialog replaces the reference.
        if (luckyDayDialog instanceof AlertDialog && luckyDayDialog.isShowing()) {
            luckyDayDialog.setTitle(title);
            ((AlertDialog) luckyDayDialog).setMessage(message);
        } else {
            luckyDayDialog = show(context, title, message);
        }
    }

    /** How far the question's level is from the next extraction. */
    public static void showDialog(Context context, QuestionEntity question) {
        // With level 3, next extraction 5 and amount "2", the text ends in "*2"; an empty amount
        // leaves the "*" part off.
        show(context, "提取进度", "第 " + question.getGame_level() + " 关，第 " + question.getNext_extract()
                + " 关可提取万能碎片" + (TextUtils.isEmpty(question.getNext_extract_amount()) ? ""
                : "*" + question.getNext_extract_amount()));
    }

    public static void showSignInDialog(Context context, ExchangeEntry.DataBean.SignInDataBean data) {
        // Passes no listener, so closing the dialog triggers nothing.
        showSignInDialog(context, data, null);
    }

    /** The sign-in reward; closing it tells the listener, if any. */
    public static void showSignInDialog(Context context, ExchangeEntry.DataBean.SignInDataBean data,
                                        OnRefreshListener listener) {
        new AlertDialog.Builder(context)
                .setTitle("签到成功")
                .setMessage(Html.fromHtml(data.getDesc()))
                .setPositiveButton("知道了", null)
                .setOnDismissListener(dialog -> {
                    // The listener is optional here; a null one is skipped.
                    if (listener != null) {
                        listener.onRefresh();
                    }
                })
                .show();
    }

    /** The awards that universal fragments can be exchanged for, with the balance; tapping one exchanges it. */
    public static void showExchangeDialog(Context context, List<ExchangeEntry.DataBean.AwardListBean> awards,
                                          String balance) {
        List<String> titles = new ArrayList<>();
        // A null award list gives no rows, leaving only the balance title and the close button.
        if (awards != null) {
            for (ExchangeEntry.DataBean.AwardListBean award : awards) {
                titles.add(award.getTitle() + "  " + award.getFragment());
            }
        }
        // The tapped row index is used directly as an index into awards; this lines up because the
        // titles were built in the same order.
        new AlertDialog.Builder(context)
                .setTitle("万能碎片：" + balance)
                .setItems(titles.toArray(new String[0]), (dialog, which) -> exchange(context, awards.get(which).getId()))
                .setPositiveButton("关闭", null)
                .show();
    }

    /** The exchange page's exchange request: the result dialog, or the refusal as a toast; then the page reloads. */
    private static void exchange(Context context, String awardId) {
        // No loading dialog is opened here, though ApiCallBack still dismisses any open one when
        // the reply arrives.
        RetrofitHttpManager.post("http://api.example/behaviors/exchange_skin").params("id", awardId)
                .execute(new ApiCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        ExchangeDataEntry entry = new Gson().fromJson(result, ExchangeDataEntry.class);
                        // Code 1 shows the exchanged award; any other code toasts the server's
                        // message for a long duration.
                        if (entry.getCode() == 1) {
                            showExchangeResultDialog(context, entry.getData());
                        } else {
                            ToastUtils.show(context, entry.getMessage(), Toast.LENGTH_LONG);
                        }
                        // Posted after both outcomes, so pages reload even when the exchange was
                        // refused.
                        EventBus.getDefault().post(new FragmentRefreshMessageEvent(1));
                    }
                });
    }

    /** A spinner that stays until the next reply of an ApiCallBack request arrives. */
    public static Dialog showLoadingDialog(Context context) {
        // The dialog holds only a ProgressBar and cannot be cancelled, so it stays until
        // dismissLoadingDialog runs.
        Dialog dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        dialog.show();
        loadingDialog = dialog;
        return dialog;
    }

    /**
     * Called by ApiCallBack on each reply; clearing the reference turns a second call into a
     * no-op.
     */
    static void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public static void showExchangeResultDialog(Context context, ExchangeDataEntry.DataBean data) {
        // Shows only the exchanged award's title; the button just closes.
        new AlertDialog.Builder(context)
                .setTitle("兑换成功")
                .setMessage(data.getTitle())
                .setPositiveButton("好的", null)
                .show();
    }

    /** The award's countdown is still running: its text and the time left. */
    public static void showCountdownDialog(Context context, String text, long millis) {
        // The remaining millis become the title through TimeFormatUtils with an mm:ss pattern.
        new AlertDialog.Builder(context)
                .setTitle(TimeFormatUtils.format(millis, new SimpleDateFormat("mm:ss")))
                .setMessage(text)
                .setPositiveButton("知道了", null)
                .show();
    }

    /**
     * The list's elements must be BlindBoxEntity.ListBean, because BlindBoxDialog reads each one's
     * name; the dialog is shown before it is returned.
     */
    public static BlindBoxDialog showBlindBoxDialog(Context context, ArrayList list, boolean toLogin, int index,
                                                    String content) {
        BlindBoxDialog dialog = new BlindBoxDialog(context, list, index, content);
        dialog.show();
        return dialog;
    }
}

package app.download.update;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.synevia.wzking.home.answer.entity.ExchangeDataEntry;
import com.synevia.wzking.home.answer.entity.ExchangeEntry;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/** The app's dialogs. */
public class DialogHelper {
    private static Dialog loadingDialog;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public static void showSignInDialog(Context context, ExchangeEntry.DataBean.SignInDataBean data) {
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
                    if (listener != null) {
                        listener.onRefresh();
                    }
                })
                .show();
    }

    /** The awards that universal fragments can be exchanged for, with the balance. */
    public static void showExchangeDialog(Context context, List<ExchangeEntry.DataBean.AwardListBean> awards,
                                          String balance) {
        List<String> titles = new ArrayList<>();
        if (awards != null) {
            for (ExchangeEntry.DataBean.AwardListBean award : awards) {
                titles.add(award.getTitle() + "  " + award.getFragment());
            }
        }
        new AlertDialog.Builder(context)
                .setTitle("万能碎片：" + balance)
                .setItems(titles.toArray(new String[0]), null)
                .setPositiveButton("关闭", null)
                .show();
    }

    /** A spinner that stays until the next reply of an ApiCallBack request arrives. */
    public static Dialog showLoadingDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        dialog.show();
        loadingDialog = dialog;
        return dialog;
    }

    static void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public static void showExchangeResultDialog(Context context, ExchangeDataEntry.DataBean data) {
        new AlertDialog.Builder(context)
                .setTitle("兑换成功")
                .setMessage(data.getTitle())
                .setPositiveButton("好的", null)
                .show();
    }

    /** The award's countdown is still running: its text and the time left. */
    public static void showCountdownDialog(Context context, String text, long millis) {
        new AlertDialog.Builder(context)
                .setTitle(TimeFormatUtils.format(millis, new SimpleDateFormat("mm:ss")))
                .setMessage(text)
                .setPositiveButton("知道了", null)
                .show();
    }

    public static BlindBoxDialog showBlindBoxDialog(Context context, ArrayList list, boolean toLogin, int index,
                                                    String content) {
        BlindBoxDialog dialog = new BlindBoxDialog(context, list, index, content);
        dialog.show();
        return dialog;
    }
}

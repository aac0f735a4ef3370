package app.download.update;

import android.app.Activity;

import com.synevia.wzking.home.me.withdraw.WxWithdrawActivity;

public class WithdrawNavigator {

    /** A small balance (up to 1): the withdrawal page for the box's withdrawal type, without the form texts. */
    public static void startWithdraw(Activity activity, double amount, int boxTxType, int extractType, int source) {
        WxWithdrawActivity.startWithDrawActivity(activity, amount, "box" + source, boxTxType, "", "", "", "", "", "",
                false);
    }
}

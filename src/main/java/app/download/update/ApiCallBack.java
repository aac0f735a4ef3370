package app.download.update;

import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;

/**
 * The app's reply callback: the reply is the JSON text {code, data, message}. Any reply ends the loading
 * dialog that waits for it; failures are logged.
 */
public class ApiCallBack<T> extends SimpleCallBack<String> {

    @Override
    public void onError(ApiException e) {
        DialogHelper.dismissLoadingDialog();
        Logger.log("ApiCallBack", "code=" + e.getCode() + " " + e.getMessage());
    }

    @Override
    public void onSuccess(String response) {
        DialogHelper.dismissLoadingDialog();
    }
}

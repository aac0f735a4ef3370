// Stand-in for the maker's HTTP library (com.appbox.retrofithttp): the reply callback, called on the main thread.
package com.appbox.retrofithttp.callback;

import com.appbox.retrofithttp.exception.ApiException;

public abstract class SimpleCallBack<T> {

    public abstract void onError(ApiException e);

    public abstract void onSuccess(T response);
}

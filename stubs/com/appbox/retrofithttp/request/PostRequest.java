// Stand-in for the maker's HTTP library (com.appbox.retrofithttp): a form POST over HttpURLConnection on a
// background thread, its reply delivered on the main thread unless the returned Disposable was disposed.
// Cached replies are files in the app's cache directory, one per cache key.
package com.appbox.retrofithttp.request;

import android.os.Handler;
import android.os.Looper;

import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.appbox.retrofithttp.model.CacheMode;
import com.liquid.box.BaseApplication;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PostRequest {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    private String cacheKey;

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest params(String key, String value) {
        params.put(key, value);
        return this;
    }

    public PostRequest params(Map<String, String> values) {
        params.putAll(values);
        return this;
    }

    public PostRequest setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    public PostRequest setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> Disposable execute(SimpleCallBack<T> callBack) {
        Disposable disposable = Disposables.empty();
        File cache = cacheMode == CacheMode.CACHEANDREMOTEDISTINCT && cacheKey != null
                ? new File(BaseApplication.getContext().getCacheDir(), "http-" + cacheKey) : null;
        EXECUTOR.execute(() -> {
            String cachedReply = null;
            try {
                if (cache != null && cache.exists()) {
                    String reply = cachedReply = new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8);
                    deliver(disposable, () -> callBack.onSuccess((T) reply));
                }
                String reply = send();
                if (cache != null) {
                    Files.write(cache.toPath(), reply.getBytes(StandardCharsets.UTF_8));
                }
                if (!reply.equals(cachedReply)) {
                    deliver(disposable, () -> callBack.onSuccess((T) reply));
                }
            } catch (ApiException e) {
                deliver(disposable, () -> callBack.onError(e));
            } catch (IOException e) {
                deliver(disposable, () -> callBack.onError(new ApiException(-1, e.getMessage())));
            }
        });
        return disposable;
    }

    private static void deliver(Disposable disposable, Runnable delivery) {
        MAIN.post(() -> {
            if (!disposable.isDisposed()) {
                delivery.run();
            }
        });
    }

    private String send() throws ApiException {
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new ApiException(status, "HTTP " + status + " " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            }
        } catch (IOException e) {
            throw new ApiException(-1, e.getMessage());
        }
    }
}

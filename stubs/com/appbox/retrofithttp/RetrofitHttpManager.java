// Stand-in for the maker's HTTP library (com.appbox.retrofithttp): entry point of a small form-POST client.
package com.appbox.retrofithttp;

import com.appbox.retrofithttp.request.PostRequest;

public class RetrofitHttpManager {

    /**
     * Setting: the JVM system property api.base (e.g. http://127.0.0.1:8080) replaces scheme and host of every
     * request URL, so the app's hosts all point at one backend.
     */
    public static final String API_BASE = "api.base";

    public static PostRequest post(String url) {
        return new PostRequest(rebase(url));
    }

    static String rebase(String url) {
        String base = System.getProperty(API_BASE);
        if (base == null || base.isEmpty()) {
            return url;
        }
        int hostStart = url.indexOf("://") + 3;
        int pathStart = url.indexOf('/', hostStart);
        return base + (pathStart < 0 ? "" : url.substring(pathStart));
    }
}

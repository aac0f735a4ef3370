// Stand-in for the maker's HTTP library (com.appbox.retrofithttp): a failed request with its code.
package com.appbox.retrofithttp.exception;

public class ApiException extends Exception {
    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

/*
 * Reports the outcome of a network request: on success, a result object that each caller casts to
 * its expected type; on failure, the exception.
 */
package com.example.infoxmed_android.callback;

/**
 * info : 网络请求回调
 */
public interface NetworkCallback {

    void onSuccess(Object object);

    void onError(Exception e);
}

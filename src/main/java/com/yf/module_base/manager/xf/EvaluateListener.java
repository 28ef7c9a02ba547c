/*
 * Recognition callbacks: the best recognised text, or the recognizer's error code.
 */
package com.yf.module_base.manager.xf;

/**
 * info : 语音识别结果回调
 */
public interface EvaluateListener {

    void onResult(String result);

    void onError(int errorCode);
}

/*
 * Lazily created singleton that wraps Android's SpeechRecognizer for free-form Mandarin dictation.
 * startRecognize destroys any previous recognizer and starts a new one with this object as its
 * RecognitionListener. stopListening ends capture and cancelListening aborts; both do nothing
 * before the first start. Only final results and errors reach the EvaluateListener: the first
 * candidate from onResults goes to onResult and the error code to onError, while the other
 * recognition events are ignored.
 */
package com.yf.module_base.manager.xf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;

/**
 * info : 语音转文字，使用系统的 SpeechRecognizer：结果交给 onResult，出错交给 onError
 */
public class VoiceToTextManager implements RecognitionListener {

    @SuppressLint("StaticFieldLeak")
    private static VoiceToTextManager sInstance;
    private final Context mContext;
    private SpeechRecognizer mRecognizer;
    /**
     * One listener at a time; setting another replaces it, and with null the results and errors
     * are dropped.
     */
    private EvaluateListener mListener;

    private VoiceToTextManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static VoiceToTextManager getInstance(Context context) {
        // Later calls ignore their context argument and return the first instance.
        if (sInstance == null) {
            sInstance = new VoiceToTextManager(context);
        }
        return sInstance;
    }

    public void setEvaluateListener(EvaluateListener listener) {
        mListener = listener;
    }

    /**
     * 每次识别新建识别器
     */
    public void startRecognize() {
        // The previous recognizer is destroyed before a new one is created, so its service
        // connection is released rather than left open.
        if (mRecognizer != null) {
            mRecognizer.destroy();
        }
        mRecognizer = SpeechRecognizer.createSpeechRecognizer(mContext);
        mRecognizer.setRecognitionListener(this);
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Requests Mandarin as used in China, given as a BCP 47 language tag.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
        mRecognizer.startListening(intent);
    }

    public void stopListening() {
        if (mRecognizer != null) {
            mRecognizer.stopListening();
        }
    }

    public void cancelListening() {
        if (mRecognizer != null) {
            mRecognizer.cancel();
        }
    }

    @Override
    public void onResults(Bundle results) {
        // Candidates come ordered best first, so index 0 is the top match; a missing or empty list
        // sends nothing.
        ArrayList<String> list = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (mListener != null && list != null && !list.isEmpty()) {
            mListener.onResult(list.get(0));
        }
    }

    @Override
    public void onError(int error) {
        // error is one of SpeechRecognizer's ERROR_ constants, passed on unchanged.
        if (mListener != null) {
            mListener.onError(error);
        }
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}

/*
 * Wraps a response that carries only a code and a message.
 */
package com.example.infoxmed_android.bean;

/**
 * info : 接口结果
 */
public class SuccesBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

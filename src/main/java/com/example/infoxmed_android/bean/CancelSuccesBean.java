package com.example.infoxmed_android.bean;

/**
 * info : 接口结果，data 由接口决定（如是否关注为 Boolean）
 */
public class CancelSuccesBean {

    private int code;
    private String msg;
    /**
     * Untyped, so each reader casts it to whatever its call returns, such as a map for login.
     */
    private Object data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}

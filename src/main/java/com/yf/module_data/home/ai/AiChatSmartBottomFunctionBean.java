/*
 * Holds the state of a function chip; title, check and the reverse-election flag have no
 * constructor or setters here, so through this class's methods they stay at their defaults (null,
 * false) and only click can change.
 */
package com.yf.module_data.home.ai;

/**
 * info : 输入框上方的功能：check 可选中，click 已选中，clickReverseElection 再点取消选中
 */
public class AiChatSmartBottomFunctionBean {

    private String title;
    private boolean check;
    private boolean click;
    private boolean clickReverseElection;

    public String getTitle() {
        return title;
    }

    public boolean isCheck() {
        return check;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    public boolean isClickReverseElection() {
        return clickReverseElection;
    }
}

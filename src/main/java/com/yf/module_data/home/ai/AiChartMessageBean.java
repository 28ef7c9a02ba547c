/*
 * Immutable row of an AI chat list. Its type, one of the three constants, picks how the row is
 * shown. The content is untyped so each type can carry its own payload, which readers cast by
 * type, while functionId, title and headUrl are carried through unchanged.
 */
package com.yf.module_data.home.ai;

/**
 * info : AI聊天列表的一条消息：type 0 提示行，1 提问，2 回答
 */
public class AiChartMessageBean {

    public static final int TYPE_HINT = 0, TYPE_QUESTION = 1, TYPE_ANSWER = 2;

    private final int type;
    private final int functionId;
    private final String title;
    private final Object content;
    private final String headUrl;

    public AiChartMessageBean(int type, int functionId, String title, Object content, String headUrl) {
        this.type = type;
        this.functionId = functionId;
        this.title = title;
        this.content = content;
        this.headUrl = headUrl;
    }

    public int getType() {
        return type;
    }

    public int getFunctionId() {
        return functionId;
    }

    public String getTitle() {
        return title;
    }

    public Object getContent() {
        return content;
    }

    public String getHeadUrl() {
        return headUrl;
    }
}

/*
 * Describes one assistant by id, title, content and head image URL. AiFragment uses the title,
 * content and head URL of the assistant whose id matches its function id to build the chat's hint
 * row.
 */
package com.example.infoxmed_android.bean.home.ai;

/**
 * info : 智能体（最近使用、全部智能体）；id -1 为“全部智能体”入口
 */
public class HistoryUsageAssistantBean {

    private int id;
    private String title;
    private String content;
    private String headUrl;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getHeadUrl() {
        return headUrl;
    }
}

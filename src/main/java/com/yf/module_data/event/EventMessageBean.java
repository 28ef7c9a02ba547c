/*
 * Immutable EventBus message that pairs an integer id, which subscribers switch on, with an
 * untyped payload they must cast, e.g. id 1086 carries a draft bean.
 */
package com.yf.module_data.event;

/**
 * info : EventBus 消息：id 区分事件，object1 为携带的数据
 */
public class EventMessageBean {

    private final int id;
    private final Object object1;

    public EventMessageBean(int id, Object object1) {
        this.id = id;
        this.object1 = object1;
    }

    public int getId() {
        return id;
    }

    public Object getObject1() {
        return object1;
    }
}

/*
 * An event with an int type and a payload, both fixed at construction; the network helper posts
 * type 174 with a null payload.
 */
package com.belriza.classcourseware.base;

/**
 * EventBus 事件：type 区分事件，t 为携带的数据（可为 null）
 */
public class BaseEvent<T> {
    private int type;
    private T t;

    public BaseEvent(int type, T t) {
        this.type = type;
        this.t = t;
    }

    public int getType() {
        return type;
    }

    public T getT() {
        return t;
    }
}

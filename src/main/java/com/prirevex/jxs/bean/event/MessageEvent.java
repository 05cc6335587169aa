/*
 * The one-argument constructor passes null data, so subscribers reading getData must allow for
 * null; there are no setters, so both values stay fixed once built.
 */
package com.prirevex.jxs.bean.event;

import android.os.Bundle;

/**
 * EventBus消息：事件及其附带数据（可为null）
 */
public class MessageEvent {
    private Event event;
    private Bundle data;

    public MessageEvent(Event event) {
        this(event, null);
    }

    public MessageEvent(Event event, Bundle data) {
        this.event = event;
        this.data = data;
    }

    public Event getEvent() {
        return event;
    }

    public Bundle getData() {
        return data;
    }
}

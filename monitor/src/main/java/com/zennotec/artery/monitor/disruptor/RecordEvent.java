/*
 * Reusable Disruptor ring-buffer slot that holds one monitor record as a map; EVENT_FACTORY
 * creates the empty events that are later filled through setData.
 */
package com.zennotec.artery.monitor.disruptor;

import com.lmax.disruptor.EventFactory;

import java.util.Map;

/**
 * 监控数据队列中的事件，承载一条监控数据
 */
public class RecordEvent {

    public static final EventFactory<RecordEvent> EVENT_FACTORY = new EventFactory<RecordEvent>() {
        @Override
        public RecordEvent newInstance() {
            return new RecordEvent();
        }
    };

    private Map<String, Object> data;

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }
}

/*
 * Forwards each received data map unchanged to a MonitorDisruptor through its addProduct method;
 * the disruptor is injected through the setter.
 */
package com.zennotec.artery.monitor.queue.producter.impl;

import com.zennotec.artery.monitor.queue.disruptor.MonitorDisruptor;
import com.zennotec.artery.monitor.queue.producter.IReceiveService;

import java.util.Map;

public class ReceiveService implements IReceiveService {

    private MonitorDisruptor monitorDisruptor;

    @Override
    public void receiveData(Map<String, Object> map) {
        // setMonitorDisruptor must be called first, otherwise the field is null and this throws
        // NullPointerException.
        monitorDisruptor.addProduct(map);
    }

    public MonitorDisruptor getMonitorDisruptor() {
        return monitorDisruptor;
    }

    public void setMonitorDisruptor(MonitorDisruptor monitorDisruptor) {
        this.monitorDisruptor = monitorDisruptor;
    }
}

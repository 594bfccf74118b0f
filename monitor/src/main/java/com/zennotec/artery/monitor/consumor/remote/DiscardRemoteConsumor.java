/*
 * Sends a batch of discard statistics as one JSON array through the injected IMonitorSender, and
 * reports failure by rethrowing.
 */
package com.zennotec.artery.monitor.consumor.remote;

import com.mongodb.util.JSON;
import com.zennotec.artery.monitor.consumor.IDiscardConsumor;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DiscardRemoteConsumor implements IDiscardConsumor {
    
    private final Logger logger = LoggerFactory.getLogger(getClass());

    private IMonitorSender monitorSender;

    private boolean enable;

    @Override
    public void consume(List<Map<String, Object>> products) throws Exception {
        // An empty batch returns without a send.
        if (products.isEmpty()) {
            return;
        }
        try {
            String record = JSON.serialize(products);
            monitorSender.send(record);
        } catch (Exception e) {
            // 发送失败，记录错误日志，交由定时任务放回队列
            logger.error("发送丢弃统计数据出错！"+products);
            // Logged and rethrown so the caller sees the failure instead of the batch silently
            // disappearing.
            throw e;
        }
    }

    public void setMonitorSender(IMonitorSender monitorSender) {
        this.monitorSender = monitorSender;
    }

    @Override
    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}

/*
 * Hands each received log map to the disruptor queue, and turns a discarded log map into one count
 * in TransferService's hourly statistics. Both collaborators come in through the setters and must
 * be set before either method is called, or the call fails with a NullPointerException.
 */
package com.zennotec.artery.monitor.producer.impl;

import com.zennotec.artery.monitor.disruptor.MonitorDisruptor;
import com.zennotec.artery.monitor.producer.IQueueReceiveService;
import com.zennotec.artery.monitor.producer.bean.MonitorData;
import com.zennotec.artery.monitor.transfer.TransferService;

import java.util.Date;
import java.util.Map;

/**
 * 日志消息队列接收服务实现 主要负责日志的接收、添加队列
 *
 */
public class QueueReceiveService implements IQueueReceiveService {
    private MonitorDisruptor monitorDisruptor;
    private TransferService transferService;

    @Override
    public void putDataToQueue(Map<String, Object> map) throws Exception {
        monitorDisruptor.addProduct(map);
    }

    public MonitorDisruptor getMonitorDisruptor() {
        return monitorDisruptor;
    }

    public void setMonitorDisruptor(MonitorDisruptor monitorDisruptor) {
        this.monitorDisruptor = monitorDisruptor;
    }

    @Override
    public void addDiscardData(Map<String, Object> product, String discardPeroid,
            Date discardDate) {
        // The wrapper shares the product map; its collection name is used as the discard type, and
        // its IP and database name label the hourly bucket.
        MonitorData monitorData = new MonitorData(product);
        String discardType = monitorData.getCollection();
        String ip = monitorData.getIp();
        String db = monitorData.getDb();
        transferService.addDiscardStat(discardType, discardPeroid, ip, db, discardDate);
    }

    public TransferService getTransferService() {
        return transferService;
    }

    public void setTransferService(TransferService transferService) {
        this.transferService = transferService;
    }

}

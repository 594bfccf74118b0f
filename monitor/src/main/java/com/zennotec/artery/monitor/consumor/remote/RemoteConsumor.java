/*
 * Sends a batch of monitoring records as one JSON array through IMonitorSender. When that fails,
 * each record is counted as discarded at the send stage in TransferService.
 */
package com.zennotec.artery.monitor.consumor.remote;

import com.mongodb.util.JSON;
import com.zennotec.artery.monitor.MonitorConst;
import com.zennotec.artery.monitor.disruptor.IConsumor;
import com.zennotec.artery.monitor.producer.bean.MonitorData;
import com.zennotec.artery.monitor.transfer.TransferService;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class RemoteConsumor implements IConsumor {

    private IMonitorSender monitorSender;

    private boolean enable;
    
    private TransferService transferService;

    public TransferService getTransferService() {
        return transferService;
    }

    public void setTransferService(TransferService transferService) {
        this.transferService = transferService;
    }

    @Override
    public void consume(List<Map<String, Object>> products) {
        try {
            String record = JSON.serialize(products);
            // One send per batch, so a failure affects every record in it.
            monitorSender.send(record);
        } catch (Exception e) {
            // 发送失败，计入丢弃统计数据
            for (Map<String, Object> product : products) {
                MonitorData data = new MonitorData(product);
                transferService.addDiscardStat(data.getCollection(), MonitorConst.PERIOD_SEND, data.getIp(), data.getDb(), new Date());
            }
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

/*
 * Periodically moves discard statistics from TransferService into DiscardDisruptor. init must run
 * after the setters and schedules run on a single thread; destroy shuts that thread down. Each run
 * polls the pending stats, converts them to maps and hands them on. If anything in that step
 * throws, it puts the stats back into TransferService.
 */
package com.zennotec.artery.monitor.consumor.remote;

import com.zennotec.artery.monitor.disruptor.DiscardDisruptor;
import com.zennotec.artery.monitor.transfer.TransferService;
import com.zennotec.artery.monitor.transfer.bean.DiscardStat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 定时发送丢弃统计任务执行器
 */
public class DiscardJobBean implements Runnable {
    
    private final Logger logger = LoggerFactory.getLogger(getClass());

    private DiscardDisruptor discardDisruptor;

    private TransferService transferService;
    
    private Integer taskInterval;
    
    private ScheduledExecutorService executor;
    
    /**
     * The first run starts 10 seconds after init and then repeats every taskInterval seconds; a
     * null or non-positive interval schedules nothing and only logs an error.
     */
    public void init() {
        executor = new ScheduledThreadPoolExecutor(1);
        if(taskInterval != null && taskInterval > 0) {
            executor.scheduleAtFixedRate(this, 10L, taskInterval, TimeUnit.SECONDS);
        } else {
            logger.error("未配置丢弃统计定时任务间隔monitor.task.interval或配置无效！");
        }
    }

    public void destroy() {
        executor.shutdown();
    }

    @Override
    public void run() {
        Date runtime = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(runtime);
        // The time passed to pollDiscardStatInfos is the current time plus two hours.
        cal.add(Calendar.HOUR_OF_DAY, 2);
        runtime = cal.getTime();
        List<Map<String, Object>> products = new ArrayList<Map<String, Object>>();
        // 读取丢弃统计信息数据
        List<DiscardStat> dataList = null;
        try {
            dataList = transferService.pollDiscardStatInfos(runtime);
            for (DiscardStat statInfo : dataList) {
                products.add(statInfo.toMap());
            }
            // 发送丢弃统计数据
            if (!products.isEmpty()) {
                logger.debug("DiscardJob run at {}, productCount={}", runtime, products.size());
                discardDisruptor.addProducts(products);
            }
        } catch (Exception e) {
            // dataList is null only when the poll itself threw; otherwise the polled stats are
            // handed back to transferService instead of being dropped.
            if(dataList != null) {
                transferService.putDiscardStatInfos(dataList);
            }
            logger.error("发送丢弃统计数据失败！products={}", new Object[] {products}, e);
        }
    }

    public TransferService getTransferService() {
        return transferService;
    }

    public void setTransferService(TransferService transferService) {
        this.transferService = transferService;
    }

    public DiscardDisruptor getDiscardDisruptor() {
        return discardDisruptor;
    }

    public void setDiscardDisruptor(DiscardDisruptor discardDisruptor) {
        this.discardDisruptor = discardDisruptor;
    }

    public Integer getTaskInterval() {
        return taskInterval;
    }

    public void setTaskInterval(Integer taskInterval) {
        this.taskInterval = taskInterval;
    }

}

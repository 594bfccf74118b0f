package com.zennotec.artery.monitor.producer;

import java.util.Date;
import java.util.Map;

/**
 * 日志消息队列接收服务接口 主要负责日志的接收、添加队列、解析入库
 *
 */
public interface IQueueReceiveService {
    /**
     * 添加队列数据（日志数据进行处理的函数，所有日志处理都是这个入口）
     * @param map
     * @throws Exception
     */
    public void putDataToQueue(Map<String, Object> map) throws Exception;
    
    /**
     * 添加白名单外日志统计
     * @param product
     * @param discardPeroid
     * @param discardDate
     */
    public void addDiscardData(Map<String, Object> product, String discardPeroid,
            Date discardDate);
}

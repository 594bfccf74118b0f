/*
 * Contract for consumers of discard statistics: consume one batch of maps, possibly throwing, and
 * report whether the consumer is enabled.
 */
package com.zennotec.artery.monitor.consumor;

import java.util.List;
import java.util.Map;

public interface IDiscardConsumor {

    /**
     * 消费丢弃统计数据
     * @param products
     */
    void consume(List<Map<String,Object>> products) throws Exception;
    
    /**
     * 该消费者是否可用
     * @return
     */
    boolean isEnable();

}

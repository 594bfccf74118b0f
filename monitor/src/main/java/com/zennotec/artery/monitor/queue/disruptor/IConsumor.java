/*
 * Receiver of monitor record batches; only receivers whose isEnable is true get registered.
 */
package com.zennotec.artery.monitor.queue.disruptor;

import java.util.List;
import java.util.Map;

/**
 * 监控数据消息接收接口
 * 
 */
public interface IConsumor {
	/**
	 * 业务实现方法
	 * 
	 * @param products
	 */
	void consume(List<Map<String, Object>> products);

	boolean isEnable();
}

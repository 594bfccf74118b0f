/*
 * Receives batches of monitor records; the queue registers only consumers that report enabled.
 */
package com.zennotec.artery.monitor.disruptor;

import java.util.List;
import java.util.Map;

public interface IConsumor {

	public void consume(List<Map<String,Object>> products);
	
	/**
	 * 判断该消息接收器是否启用；
	 * @return
	 */
	public boolean isEnable();
	
}

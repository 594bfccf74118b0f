/*
 * Sends each record batch over the network by serializing the whole list to one JSON string and
 * passing it to the configured IMonitorSender.
 */
package com.zennotec.artery.monitor.queue.consumor.remote;

import com.mongodb.util.JSON;
import com.zennotec.artery.monitor.queue.disruptor.IConsumor;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/***
 * 把数据从网络发送
 * 
 */
public class RemoteConsumor implements IConsumor {
	private final static Logger logger = LoggerFactory.getLogger(RemoteConsumor.class);
	private IMonitorSender monitorSender;
	/**
	 * 是否启动远程推送的方式
	 */
	private boolean enable;

	@Override
	public void consume(List<Map<String, Object>> products) {
		try {
			// The batch becomes one JSON array. Any exception is swallowed here, so it never
			// reaches the handler that goes on to call the other consumers.
			String record = JSON.serialize(products);
			monitorSender.send(record);
		} catch (Exception e) {
			//ignore
		}

	}

	@Override
	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public void setMonitorSender(IMonitorSender monitorSender) {
		this.monitorSender = monitorSender;
	}
}

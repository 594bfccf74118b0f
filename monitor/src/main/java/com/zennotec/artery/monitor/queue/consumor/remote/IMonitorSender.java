package com.zennotec.artery.monitor.queue.consumor.remote;

/**
 * 监控数据发送接口
 * 
 */
public interface IMonitorSender {

	/**
	 * 发送数据
	 * @param data
	 */
	void send(String data);
}

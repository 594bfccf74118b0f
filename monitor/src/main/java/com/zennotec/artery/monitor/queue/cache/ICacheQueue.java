/*
 * Contract for a per-collection cache of recent monitor records, filled from record batches and
 * read back whole.
 */
package com.zennotec.artery.monitor.queue.cache;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 缓存消息队列
 * 
 */
public interface ICacheQueue {

	public void updateCacheQueue(List<Map<String, Object>> datas);

	/**
	 * 获取缓存队列
	 */
	public Map<String, LinkedHashMap<String, Object>> getCacheQueue();
}

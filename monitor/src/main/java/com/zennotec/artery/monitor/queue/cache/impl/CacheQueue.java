/*
 * Keeps the most recently inserted records for each collection name, keyed by their id and held in
 * insertion order. Batches of operation maps pass through updateCacheQueue, which adds records on
 * insert and merges fields into cached records on update. getCacheQueue returns the live map
 * itself.
 */
package com.zennotec.artery.monitor.queue.cache.impl;

import com.zennotec.artery.monitor.MonitorConst;
import com.zennotec.artery.monitor.queue.cache.ICacheQueue;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class CacheQueue implements ICacheQueue {
	
	/**
	 * 缓存消息队列
	 */
	protected Map<String, LinkedHashMap<String, Object>> cacheQueue = new HashMap<String, LinkedHashMap<String, Object>>();
	/**
	 * 缓存消息队列的最大长度
	 */
	private int maxLength = 100;
	
	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	@Override
	public void updateCacheQueue(List<Map<String, Object>> dataList) {
		// A length of zero or less turns caching off, so every batch is ignored.
		if (maxLength <= 0) {
			return;
		}
		for (Map<String, Object> dataMap : dataList) {
			String option = (String) dataMap.get("operate");
			String collection = (String) dataMap.get(MonitorConst.COLLECTION_KEY);
			Map data = (Map) dataMap.get(MonitorConst.DATA_KEY);

			String id = null;
			if (data != null) {
				id = String.valueOf(data.get(MonitorConst.ID_KEY));
			}

			if (option.equals("insert")) {
				LinkedHashMap<String, Object> map = cacheQueue.get(collection);
				if (map == null) {
					map = new LinkedHashMap<String, Object>();
					cacheQueue.put(collection, map);
				}
				// 原队列长度
				if (map.size() >= maxLength) {
					// Evicts the oldest entry before adding. With the default of 100, the 101st
					// distinct insert drops the first one.
					removeFirstValue(map);
				}
				if (data != null) {
					map.put(id, data);
				}

			} else if (option.equals("update")) {
				LinkedHashMap<String, Object> map = cacheQueue.get(collection);
				if (map != null) {
					Map<String, Object> oldData = (Map<String, Object>) map.get(id);
					if (oldData != null) {
						// Merges the new fields into the cached map in place, so the entry keeps
						// its position in eviction order.
						oldData.putAll(data);
					}
				}

			}
		}
	}

	// LinkedHashMap iterates in insertion order, so the first entry is the oldest.
	private void removeFirstValue(LinkedHashMap<String, Object> map) {
		String key = null;
		Iterator iterator = map.entrySet().iterator();
		if (iterator.hasNext()) {
			Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iterator.next();
			key = entry.getKey();
		}
		map.remove(key);
	}

	@Override
	public Map<String, LinkedHashMap<String, Object>> getCacheQueue() {
		return cacheQueue;
	}

}

/*
 * Wraps a log record map and reads or writes its collection, database, server IP and nested data
 * entries under the keys from MonitorConst; the record is the map itself, so every setter changes
 * the map the wrapper was built from.
 */
package com.zennotec.artery.monitor.producer.bean;

import com.zennotec.artery.monitor.MonitorConst;

import java.util.HashMap;
import java.util.Map;

public class MonitorData {
    private Map<String, Object> data;

    public MonitorData() {
        this.data = new HashMap<String, Object>();
    }

    /**
     * Keeps the given map by reference, so whoever built the wrapper over a product sees every
     * change made through it.
     */
    public MonitorData(Map<String, Object> data) {
        this.data = data;
    }

    public Map<String, Object> asMap() {
        return data;
    }

    /**
     * Each String getter casts the stored value, so a non-String value under that key throws
     * ClassCastException, and a missing key gives null.
     */
    public String getCollection() {
        return (String) data.get(MonitorConst.COLLECTION_KEY);
    }

    public void setCollection(Object value) {
        data.put(MonitorConst.COLLECTION_KEY, value);
    }

    public String getDb() {
        return (String) data.get(MonitorConst.DATABASE_KEY);
    }

    public void setDb(Object value) {
        data.put(MonitorConst.DATABASE_KEY, value);
    }

    public String getIp() {
        return (String) data.get(MonitorConst.SERVER_IP);
    }

    public void setIp(Object value) {
        data.put(MonitorConst.SERVER_IP, value);
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getData() {
        return (Map<String, Object>) data.get(MonitorConst.DATA_KEY);
    }

    public void setData(Map<String, Object> value) {
        data.put(MonitorConst.DATA_KEY, value);
    }
}

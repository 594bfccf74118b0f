package com.zennotec.artery.monitor.producer.bean;

import java.util.HashMap;
import java.util.Map;

public class MonitorData {
    private Map<String, Object> data;

    public MonitorData() {
        this.data = new HashMap<String, Object>();
    }

    public MonitorData(Map<String, Object> data) {
        this.data = data;
    }

    public Map<String, Object> asMap() {
        return data;
    }

    public String getCollection() {
        return (String) data.get("collection");
    }

    public void setCollection(Object value) {
        data.put("collection", value);
    }

    public String getDb() {
        return (String) data.get("database");
    }

    public void setDb(Object value) {
        data.put("database", value);
    }

    public String getIp() {
        return (String) data.get("serverIP");
    }

    public void setIp(Object value) {
        data.put("serverIP", value);
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getData() {
        return (Map<String, Object>) data.get("recordData");
    }

    public void setData(Map<String, Object> value) {
        data.put("recordData", value);
    }
}

/*
 * Holds the discard counts for one IP and database over one hour: infoMap groups DiscardInfo nodes
 * by discard type, and each type node has a child for each period. addDiscardInfo keeps three
 * levels of counts in step, and toMap and fromMap convert to and from a plain map for storage or
 * transport. TransferService creates these buckets, fills them under its queue lock and hands out
 * the expired ones.
 */
package com.zennotec.artery.monitor.transfer.bean;

import com.zennotec.artery.monitor.transfer.DiscardConst;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按小时统计的丢弃日志统计数据
 *
 */
public class DiscardStat implements Serializable {

    private static final long serialVersionUID = 3066033346082109073L;

    /**
     * A random UUID with the hyphens stripped, 32 hex characters, unless fromMap or setId replaces
     * it.
     */
    private String id;

    private Map<String, DiscardInfo> infoMap;

    private String ip;

    private String db;

    private Date startTime;

    private Date endTime;

    /**
     * Total discards in this hour; it equals the sum of the type counts as long as the bucket is
     * filled only through addDiscardInfo.
     */
    private int discardCount;

    public DiscardStat() {
        this.infoMap = new ConcurrentHashMap<String, DiscardInfo>();
        this.id = UUID.randomUUID().toString().replaceAll("-", "");
    }

    /**
     * @param ip
     * @param db
     * @param startTime
     * @param endTime
     * @param discardCount
     */
    public DiscardStat(String ip, String db, Date startTime, Date endTime, int discardCount) {
        this.infoMap = new ConcurrentHashMap<String, DiscardInfo>();
        this.id = UUID.randomUUID().toString().replaceAll("-", "");
        this.ip = ip;
        this.db = db;
        this.startTime = startTime;
        this.endTime = endTime;
        this.discardCount = discardCount;
    }

    /**
     * 添加丢弃信息统计
     *
     * @param info
     */
    public void addDiscardInfo(DiscardInfo info) {
        // Locks the current infoMap so the three counter updates happen together. A null type or
        // period throws NullPointerException from the concurrent maps.
        synchronized (infoMap) {
            DiscardInfo typeInfo = infoMap.get(info.getDiscardType());
            if (typeInfo == null) {
                typeInfo = new DiscardInfo();
                typeInfo.setDiscardType(info.getDiscardType());
                typeInfo.setCount(0);
                infoMap.put(info.getDiscardType(), typeInfo);
            }

            DiscardInfo periodInfo = typeInfo.getSubInfos().get(info.getDiscardPeriod());

            if (periodInfo == null) {
                // The caller's object becomes the stored leaf, with its count reset to zero before
                // the increment, so whatever count it carried is ignored.
                periodInfo = info;
                periodInfo.setCount(0);
                typeInfo.getSubInfos().put(info.getDiscardPeriod(), periodInfo);
            }
            // Each call adds one at the leaf, the type and the total: two calls with (T, A) and
            // one with (T, B) give A=2, B=1, T=3 and discardCount=3.
            periodInfo.setCount(periodInfo.getCount() + 1);
            typeInfo.setCount(typeInfo.getCount() + 1);
            discardCount += 1;
        }

    }

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id
     *            the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return the ip
     */
    public String getIp() {
        return ip;
    }

    /**
     * @param ip
     *            the ip to set
     */
    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * @return the db
     */
    public String getDb() {
        return db;
    }

    /**
     * @param db
     *            the db to set
     */
    public void setDb(String db) {
        this.db = db;
    }

    /**
     * @return the startTime
     */
    public Date getStartTime() {
        return startTime;
    }

    /**
     * @param startTime
     *            the startTime to set
     */
    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    /**
     * @return the endTime
     */
    public Date getEndTime() {
        return endTime;
    }

    /**
     * @param endTime
     *            the endTime to set
     */
    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    /**
     * @return the discardCount
     */
    public int getDiscardCount() {
        return discardCount;
    }

    /**
     * @param discardCount
     *            the discardCount to set
     */
    public void setDiscardCount(int discardCount) {
        this.discardCount = discardCount;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return String.format("id=%s, ip=%s, db=%s, startTime=%s, endTime=%s, discardCount=%d, infoMap=%s", id, ip, db,
                startTime, endTime, discardCount, infoMap);
    }

    /**
     * Dates are stored as Date objects, and the info entry maps each type to that type node's
     * toMap output.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(DiscardConst.KEY_ID, id);
        map.put(DiscardConst.KEY_IP, ip);
        map.put(DiscardConst.KEY_DB, db);
        map.put(DiscardConst.KEY_START, startTime);
        map.put(DiscardConst.KEY_END, endTime);
        Map<String, Object> infoData = new HashMap<String, Object>();
        for (Map.Entry<String, DiscardInfo> entry : infoMap.entrySet()) {
            infoData.put(entry.getKey(), entry.getValue().toMap());
        }
        map.put(DiscardConst.KEY_INFO, infoData);
        map.put(DiscardConst.KEY_DISCARD_COUNT, discardCount);
        return map;
    }

    @SuppressWarnings("unchecked")
    public void fromMap(Map<String, Object> map) {
        // Overwrites the id made by the constructor with the stored one, which is null if the key
        // is missing.
        id = (String) map.get(DiscardConst.KEY_ID);
        ip = (String) map.get(DiscardConst.KEY_IP);
        db = (String) map.get(DiscardConst.KEY_DB);
        // Start and end must already be Date objects; values of any other type throw
        // ClassCastException.
        startTime = (Date) map.get(DiscardConst.KEY_START);
        endTime = (Date) map.get(DiscardConst.KEY_END);
        // The info entry must be present, or the loop throws NullPointerException.
        Map<String, Object> infoData = (Map<String, Object>) map.get(DiscardConst.KEY_INFO);
        infoMap.clear();
        DiscardInfo info;
        for (Map.Entry<String, Object> entry : infoData.entrySet()) {
            info = new DiscardInfo();
            // The key sets the type before info.fromMap runs, and it stays because toMap output
            // has no type entry; the node's period children then take this type.
            info.setDiscardType(entry.getKey());
            info.fromMap((Map<String, Object>) entry.getValue());
            infoMap.put(entry.getKey(), info);
        }
        // A missing count throws NullPointerException on unboxing.
        discardCount = (Integer) map.get(DiscardConst.KEY_DISCARD_COUNT);
    }

    /**
     * @return the infoMap
     */
    public Map<String, DiscardInfo> getInfoMap() {
        return infoMap;
    }

    /**
     * @param infoMap
     *            the infoMap to set
     */
    public void setInfoMap(Map<String, DiscardInfo> infoMap) {
        // Replacing the map also changes which object addDiscardInfo locks.
        this.infoMap = infoMap;
    }
}

/*
 * A node in a two-level count tree: a node for one discard type holds, in subInfos keyed by
 * discard period, a leaf node for each period, and every node carries its own count. toMap writes
 * only the counts and the children keyed by period. fromMap rebuilds the tree and takes type and
 * period from the parent node and from the map keys.
 */
package com.zennotec.artery.monitor.transfer.bean;

import com.zennotec.artery.monitor.transfer.DiscardConst;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DiscardInfo implements Serializable {

    private static final long serialVersionUID = 5285214187458804481L;

    /**
     * A concurrent map, so null keys and null values are rejected.
     */
    private Map<String, DiscardInfo> subInfos;

    private String discardType;

    private String discardPeriod;

    private int count;

    public DiscardInfo() {
        this.subInfos = new ConcurrentHashMap<String, DiscardInfo>();
    }

    public DiscardInfo(String discardType, String discardPeriod, int count) {
        this.subInfos = new ConcurrentHashMap<String, DiscardInfo>();
        this.discardType = discardType;
        this.discardPeriod = discardPeriod;
        this.count = count;
    }

    /**
     * @return the count
     */
    public int getCount() {
        return count;
    }

    /**
     * @param count
     *            the count to set
     */
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * @return the discardType
     */
    public String getDiscardType() {
        return discardType;
    }

    /**
     * @param discardType
     *            the discardType to set
     */
    public void setDiscardType(String discardType) {
        this.discardType = discardType;
    }

    /**
     * @return the discardPeriod
     */
    public String getDiscardPeriod() {
        return discardPeriod;
    }

    /**
     * @param discardPeriod
     *            the discardPeriod to set
     */
    public void setDiscardPeriod(String discardPeriod) {
        this.discardPeriod = discardPeriod;
    }

    /**
     * @return the subInfos
     */
    public Map<String, DiscardInfo> getSubInfos() {
        return subInfos;
    }

    /**
     * @param subInfos
     *            the subInfos to set
     */
    public void setSubInfos(Map<String, DiscardInfo> subInfos) {
        this.subInfos = subInfos;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return String.format("%s(discardType=%s, discardPeriod=%s, count=%d, subInfos=%s)", this.getClass().getName(),
                this.discardType, this.discardPeriod, this.count, this.subInfos);
    }

    /**
     * Type and period are not written: a type node with periods A (1) and B (2) becomes
     * {discardCount=3, period={A={discardCount=1}, B={discardCount=2}}}, and a leaf gives only
     * {discardCount=n}.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(DiscardConst.KEY_DISCARD_COUNT, count);
        Map<String, Object> subInfosMap = new HashMap<String, Object>();
        for (Map.Entry<String, DiscardInfo> entry : subInfos.entrySet()) {
            subInfosMap.put(entry.getKey(), entry.getValue().toMap());
        }
        if (!subInfosMap.isEmpty()) {
            map.put(DiscardConst.KEY_PERIOD, subInfosMap);
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    public void fromMap(Map<String, Object> map) {
        if (map.containsKey(DiscardConst.KEY_DISCARD_TYPE)) {
            discardType = (String) map.get(DiscardConst.KEY_DISCARD_TYPE);
        }
        if (map.containsKey(DiscardConst.KEY_DISCARD_PERIOD)) {
            discardPeriod = (String) map.get(DiscardConst.KEY_DISCARD_PERIOD);
        }
        // The count must be present as an Integer; a missing count throws NullPointerException on
        // unboxing.
        count = (Integer) map.get(DiscardConst.KEY_DISCARD_COUNT);
        Map<String, Object> subInfosMap = (Map<String, Object>) map.get(DiscardConst.KEY_PERIOD);
        // Clearing first makes the rebuilt children replace any existing ones rather than merge
        // with them.
        subInfos.clear();
        if (subInfosMap != null && !subInfosMap.isEmpty()) {
            DiscardInfo info;
            for (Map.Entry<String, Object> entry : subInfosMap.entrySet()) {
                info = new DiscardInfo();
                info.fromMap((Map<String, Object>) entry.getValue());
                // Children take their period from the map key and their type from this node when
                // the map lacks them, which is always so for maps made by toMap.
                if (info.getDiscardPeriod() == null) {
                    info.setDiscardPeriod(entry.getKey());
                }
                if (info.getDiscardType() == null) {
                    info.setDiscardType(discardType);
                }

                subInfos.put(entry.getKey(), info);
            }
        }
    }
}

/*
 * Caches a bidirectional string map for each key; get(key, kValue) reads one entry from the map
 * chosen by key.
 */
package com.zennotec.artery.service.organ;

import java.util.Map;

import org.apache.commons.collections4.BidiMap;

public interface IOrganKey2KeyCache extends ICache<String, BidiMap<String, String>> {

    public Map<String, String> getRelation(String key);

    public String get(String key, String kValue);
}

/*
 * Tests the cache that keeps the latest records of each collection keyed by _id. The length limit
 * applies to each collection separately, and an update merges its fields into the record already
 * kept.
 */
package com.zennotec.artery.monitor.queue.cache.impl;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class CacheQueueTest {

    private static Map<String, Object> operation(String operate, String collection, String id, String key, Object value) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("_id", id);
        data.put(key, value);
        Map<String, Object> record = new HashMap<String, Object>();
        record.put("operate", operate);
        record.put("collection", collection);
        record.put("recordData", data);
        return record;
    }

    @Test
    public void keepsTheLastMaxLengthRecordsOfEachCollection() {
        CacheQueue queue = new CacheQueue();
        queue.setMaxLength(2);
        // With maxLength 2, form receives ids 1, 2 and 4 and drops the oldest, 1. The single sql
        // record is kept apart from that limit.
        queue.updateCacheQueue(Arrays.asList(operation("insert", "form", "1", "url", "/a"),
                operation("insert", "form", "2", "url", "/b"), operation("insert", "sql", "3", "sql", "select 1"),
                operation("insert", "form", "4", "url", "/c")));

        // Comparing the key arrays as lists also checks order, so each collection's map must keep
        // insertion order.
        assertEquals(Arrays.asList("2", "4"), Arrays.asList(queue.getCacheQueue().get("form").keySet().toArray()));
        assertEquals(Collections.singleton("3"), queue.getCacheQueue().get("sql").keySet());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void updateMergesIntoTheKeptRecord() {
        CacheQueue queue = new CacheQueue();
        queue.updateCacheQueue(Collections.singletonList(operation("insert", "form", "1", "url", "/a")));
        // The update carries only duration, so url from the insert must survive the merge.
        queue.updateCacheQueue(Collections.singletonList(operation("update", "form", "1", "duration", 15)));

        Map<String, Object> kept = (Map<String, Object>) queue.getCacheQueue().get("form").get("1");
        assertEquals("/a", kept.get("url"));
        assertEquals(15, kept.get("duration"));
    }
}

/*
 * Declares a generic keyed cache with single and bulk lookup, key and value listing, and reloading
 * of either every entry or one key.
 */
package com.zennotec.artery.service.organ;

import java.util.Collection;
import java.util.List;

public interface ICache<K, V> {
    public V get(K key);

    /**
     * The lowercase k in containskey is part of the method name, so implementers must use this
     * exact spelling.
     */
    public boolean containskey(K key);

    public Collection<K> getKeys();

    public List<V> getAll();

    public Collection<V> get(Collection<K> keys);

    public void reload();

    public void reload(K key);
}

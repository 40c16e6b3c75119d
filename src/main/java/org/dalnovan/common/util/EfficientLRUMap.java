package org.dalnovan.common.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map of at most maxEntries entries that drops the least recently used one when full. Not
 * thread-safe: callers lock it.
 */
public class EfficientLRUMap<K, V> extends LinkedHashMap<K, V> {

    private final int maxEntries;

    public EfficientLRUMap(int maxEntries) {
        super(16, 0.75f, true);
        this.maxEntries = maxEntries;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > maxEntries;
    }
}

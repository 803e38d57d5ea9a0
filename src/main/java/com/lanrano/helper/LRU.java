package com.lanrano.helper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * LinkedHashMap in access order whose removeEldestEntry runs after each insert; it fires once
 * size() passes maxEntries, so with maxEntries 3 the fourth put evicts the least recently used.
 */
class LRU<K, V> extends LinkedHashMap<K, V>
{
    // ============================================================================================
    // Serial version
    // ============================================================================================

    private static final long serialVersionUID = 6649901145135732695L;

    // ============================================================================================
    // Fields
    // ============================================================================================

    private int maxEntries;

    LRU(final int maxEntries)
    { super(16, 0.75f, true); this.maxEntries = maxEntries; }

    // ============================================================================================
    // Overrides
    // ============================================================================================

    @Override
    public boolean removeEldestEntry(final Map.Entry<K, V> eldest)
    { return size() > this.maxEntries; }
}

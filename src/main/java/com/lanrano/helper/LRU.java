package com.lanrano.helper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * LinkedHashMap whose removeEldestEntry runs after each insert; because it fires at size() >=
 * maxEntries, with maxEntries 3 the third put evicts the eldest and leaves 2 entries.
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

    // ============================================================================================
    // Overrides
    // ============================================================================================

    @Override
    public boolean removeEldestEntry(final Map.Entry<K, V> eldest)
    { return size() >= this.maxEntries; }
}

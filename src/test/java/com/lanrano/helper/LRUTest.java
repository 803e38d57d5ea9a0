/*
 * With capacity 2, reading a leaves b least recently used, so putting c evicts b, and keySet then
 * lists a, c in that order.
 */
package com.lanrano.helper;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

public class LRUTest
{
    @Test
    public void keepsTheMostRecentlyUsedEntries()
    {
        LRU<String, Integer> cache = new LRU<>(2);
        cache.put("a", 1);
        cache.put("b", 2);
        cache.get("a");
        cache.put("c", 3);
        assertEquals(List.of("a", "c"), List.copyOf(cache.keySet()));
    }
}

/*
 * Callback contract that maps a comparable key to a cache policy.
 */
package com.cyvotia.app390133.cache;

public interface EntryLookup {
    CachePolicy lookup(Comparable key);
}

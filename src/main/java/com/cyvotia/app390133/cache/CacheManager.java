package com.cyvotia.app390133.cache;

import android.content.Context;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Timer;

/**
 * Keeps entries in least-recently-used order and evicts the oldest past the TTL, count or byte caps.
 */
public class CacheManager {

  protected Context context;
  private final LinkedHashMap<CacheKey, CacheEntry> entries;
  private final int maxCount;
  private long maxBytes;
  private long defaultTTL;
  private long reapCycle;
  private Timer reaper;

  /**
   * A maxCount of zero or less leaves the entry count unlimited.
   */
  protected CacheManager(Context context, int initialSize, int maxCount) {
    this.context = context;
    this.entries = new LinkedHashMap<CacheKey, CacheEntry>(initialSize, 0.75f, true);
    this.maxCount = maxCount;
  }

  /**
   * Stores the policy under key with the default TTL; a replaced policy is evicted softly.
   */
  public synchronized boolean putEntry(Comparable key, CachePolicy policy) {
    CacheKey cacheKey = new CacheKey(this, key, System.currentTimeMillis());
    CacheEntry old = entries.remove(cacheKey);
    entries.put(cacheKey, new CacheEntry(this, policy, key, defaultTTL));
    if (old != null && old.getValue() != policy) {
      old.getValue().evict(context, false);
    }
    trim();
    return true;
  }

  /**
   * Marks the entry as most recently used. An expired entry is evicted and null returned.
   */
  synchronized CachePolicy find(Comparable key) {
    CacheKey cacheKey = new CacheKey(this, key, 0);
    CacheEntry entry = entries.get(cacheKey);
    if (entry != null && isExpired(entry, System.currentTimeMillis())) {
      entries.remove(cacheKey);
      entry.getValue().evict(context, true);
      return null;
    }
    return entry != null ? entry.getValue() : null;
  }

  /**
   * Run by the CleanupTask: drops expired entries, then trims to the caps.
   */
  synchronized void cleanup() {
    long now = System.currentTimeMillis();
    for (Iterator<CacheEntry> i = entries.values().iterator(); i.hasNext();) {
      CacheEntry entry = i.next();
      if (isExpired(entry, now)) {
        i.remove();
        entry.getValue().evict(context, true);
      }
    }
    trim();
  }

  private static boolean isExpired(CacheEntry entry, long now) {
    return !entry.isPermanent() && entry.getExpiry() < now;
  }

  /**
   * Oldest first, evicts entries (deleting their files) until count and bytes are within the caps.
   */
  private void trim() {
    long total = 0;
    if (maxBytes > 0) {
      for (CacheEntry entry : entries.values()) {
        total += entry.getValue().getSize(context);
      }
    }
    for (Iterator<CacheEntry> i = entries.values().iterator(); i.hasNext()
        && ((maxCount > 0 && entries.size() > maxCount) || (maxBytes > 0 && total > maxBytes));) {
      CachePolicy policy = i.next().getValue();
      if (maxBytes > 0) {
        total -= policy.getSize(context);
      }
      i.remove();
      policy.evict(context, true);
    }
  }

  /**
   * Empties the cache; entries are evicted softly, so their files stay.
   */
  public synchronized void clear() {
    for (CacheEntry entry : entries.values()) {
      entry.getValue().evict(context, false);
    }
    entries.clear();
  }

  /**
   * A copy of the keys, least recently used first.
   */
  public synchronized Set getKeys() {
    Set keys = new LinkedHashSet();
    for (CacheKey cacheKey : entries.keySet()) {
      keys.add(cacheKey.key);
    }
    return keys;
  }

  /**
   * TTL in ms for entries stored from now on; zero or less makes them permanent.
   */
  public final synchronized void setDefaultTTL(long defaultTTL) {
    this.defaultTTL = defaultTTL;
  }

  /**
   * Cap in bytes on the entries' total size; zero or less leaves it unlimited.
   */
  public final synchronized void setMaxSize(long maxBytes) {
    this.maxBytes = maxBytes;
  }

  /**
   * Starts the reaper every reapCycle ms; zero or less stops it.
   */
  public final synchronized void setReapCycle(long reapCycle) {
    this.reapCycle = reapCycle;
    resume();
  }

  public synchronized void pause() {
    if (reaper != null) {
      reaper.cancel();
      reaper = null;
    }
  }

  public synchronized void resume() {
    pause();
    if (reapCycle > 0) {
      reaper = new Timer("CacheReaper", true);
      reaper.schedule(new CleanupTask(this), reapCycle, reapCycle);
    }
  }
}

package com.cyvotia.app390133.cache;

import android.content.Context;

/**
 * A CacheManager whose missing entries are created by its EntryLookup.
 */
public class Cache extends CacheManager {

  private EntryLookup lookup;

  public Cache(Context context, int initialSize, int maxSize) {
    super(context, initialSize, maxSize);
  }

  public void init(Context context) {
    this.context = context;
  }

  public final void setLookup(EntryLookup lookup) {
    this.lookup = lookup;
  }

  /**
   * Goes through putEntry, so subclasses see restored entries too.
   */
  public final boolean put(Comparable key, CachePolicy policy) {
    return putEntry(key, policy);
  }

  /**
   * The entry for key; a missing one is created by the lookup and stored. Null without a lookup.
   */
  public synchronized CachePolicy get(Comparable key) {
    CachePolicy policy = find(key);
    if (policy == null && lookup != null) {
      policy = lookup.lookup(key);
      if (policy != null) {
        putEntry(key, policy);
      }
    }
    return policy;
  }

  public CachePolicy lookup(Comparable key) {
    return get(key);
  }
}

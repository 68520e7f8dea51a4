package com.cyvotia.app390133.cache;

import android.content.Context;

/**
 * Each policy decides its own staleness, validity, eviction and maximum age for the cache.
 */
public interface CachePolicy {

  public Comparable getKey();
  public boolean isStale(Context context);
  public boolean isValid(Context context);
  public boolean evict(Context context, boolean expired);
  public long getMaxAge(Context context);
}

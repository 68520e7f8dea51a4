package com.cyvotia.app390133.cache;

import android.content.Context;

/**
 * Each policy decides its own saving, restoring, eviction and size for the cache.
 */
public interface CachePolicy {

  public Comparable getKey();
  public boolean persist(Context context);
  public boolean restore(Context context);
  public boolean evict(Context context, boolean expired);
  public long getSize(Context context);
}

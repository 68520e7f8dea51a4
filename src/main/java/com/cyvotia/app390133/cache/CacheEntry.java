/*
 * Wraps one cache policy with its key, time to live and the absolute time it expires. A ttl of
 * zero or less makes the entry permanent and leaves expiresAt at 0. Equality, hash and string form
 * all come from the wrapped policy, so two entries with equal policies match even when their keys
 * or ttls differ.
 */
package com.cyvotia.app390133.cache;

final class CacheEntry {

  private CacheManager owner;

  long ttl;
  long expiresAt;
  private boolean permanent;

  private CachePolicy value;
  private Comparable key;

  public CacheEntry(CacheManager owner, CachePolicy policy, Comparable key, long ttl) {
    this.owner = owner;
    this.permanent = false;
    this.value = policy;
    this.key = key;
    this.ttl = ttl;

    if (ttl > 0) {
      long now = System.currentTimeMillis();
      // Prevents overflow: with now = 1000 and ttl = Long.MAX_VALUE - 500, now + ttl would wrap
      // negative, so the raw ttl is stored as the expiry instead.
      if (ttl < ( Long.MAX_VALUE - now ) ) {
        this.expiresAt = now + ttl;
      } else {
        this.expiresAt = ttl;
      }
    } else {
      this.permanent = true;
    }
  }

  public final long getExpiry() {
    return this.expiresAt;
  }

  public final long getTtl() {
    return this.ttl;
  }

  public final CachePolicy getValue() {
    return this.value;
  }

  public final Comparable getKey() {
    return this.key;
  }

  @Override
  public final boolean equals(Object obj) {
    return obj instanceof CacheEntry && this.value.equals(((CacheEntry) obj).value);
  }

  @Override
  public final int hashCode() {
    return this.value.hashCode();
  }

  @Override
  public final String toString() {
    return this.value.toString();
  }

  public final boolean isPermanent() {
    return this.permanent;
  }

  public final void setPermanent(boolean permanent) {
    this.permanent = permanent;
  }

}

/*
 * Key wrapper tied to an owning CacheManager. Equality and hash use the owner and the wrapped key,
 * with null allowed, and ignore the timestamp. Ordering sorts by timestamp first, so sorted
 * collections put older keys first, while hash lookups match keys of any age.
 */
package com.cyvotia.app390133.cache;

final class CacheKey implements Comparable {

  private CacheManager owner;

  Comparable key;
  private long timestamp;
  
  CacheKey(CacheManager owner, Comparable key, long timestamp) {
    this.owner = owner;
    this.timestamp = timestamp;
    this.key = key;
  }

  @Override
  public final int hashCode() {
    int prime = 31;
    int result = 1;
    result = prime * result + owner.hashCode();
    result = prime * result + ((key == null) ? 0 : key.hashCode());
    return result;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    CacheKey other = (CacheKey) obj;
    if (!owner.equals(other.owner)) {
      return false;
    }
    if (key == null) {
      if (other.key != null) {
        return false;
      }
    } else if (!key.equals(other.key)) {
      return false;
    }
    return true;
  }

  @Override
  public final int compareTo(Object obj) {
    // Only CacheKey arguments are accepted; anything else fails this cast.
    CacheKey other = (CacheKey) obj;        
    if (other.timestamp > this.timestamp) {
      return -1;
    }
    
    if (other.timestamp < this.timestamp) {
      return 1;
    }
    
    // On equal timestamps the wrapped keys are compared the other way round (other against this),
    // so those keys sort in descending order.
    return other.key.compareTo(this.key);
  }

  @Override
  public final String toString() {
    return key.toString();
  }
}

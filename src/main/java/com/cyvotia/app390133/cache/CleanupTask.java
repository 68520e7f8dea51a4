/*
 * Timer task whose every scheduled run calls cleanup on the CacheManager given at construction.
 */
package com.cyvotia.app390133.cache;

import java.util.TimerTask;

final class CleanupTask extends TimerTask {
      
  private CacheManager cache;

  CleanupTask(CacheManager cache) {
    this.cache = cache;
  }

  @Override
  public final void run() {
    cache.cleanup();
  }

}

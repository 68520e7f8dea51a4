/*
 * Declares two notifications: one when work completes, one carrying an integer progress value.
 */
package com.cyvotia.app390133;

public interface Callback {
   
   public void onComplete ();
   public void onProgress(int progress);
}

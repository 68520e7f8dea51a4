/*
 * Tries a primary Downloader and, when it fails with an ordinary failure code, repeats the same
 * request with a fallback. The codes for too large (0x10001010) and out of memory (0x10000010) are
 * returned as they are and never retried. fetch buffers the primary's bytes in memory and copies
 * them to the caller's stream only when no fallback happens. init and release are passed to both
 * delegates, primary first.
 */
package com.cyvotia.app390133.download;

import android.content.Context;

import com.cyvotia.app390133.error.ErrorReporter;
import com.cyvotia.app390133.callback.MessageListener;
import com.cyvotia.app390133.module.LoggerModule;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class FallbackDownloader implements Downloader {

   private Downloader primary;
   private Downloader fallback;

   public FallbackDownloader (Downloader primary, Downloader fallback) {
      this.primary = primary;
      this.fallback = fallback;
   }

   @Override
   public final int fetch (String location, OutputStream out, MessageListener listener) {

      int status =  0x10000100; // UNKNOWN FAILURE
      
      // The primary writes to a buffer, so that bytes it wrote before failing never reach out.
      ByteArrayOutputStream buffer = new ByteArrayOutputStream();
      // An exception from the primary leaves status at the unknown-failure code, which triggers
      // the fallback.
      try { status = primary.fetch(location, buffer, listener); }
      catch (Exception e){
         ErrorReporter.logException(e);
      }

      // Failure other than "too large" or "out of memory"
      if ((status & 0x11000000) == 0x10000000 && status != 0x10001010 && status != 0x10000010) {

         LoggerModule.getLogger().warn("Primary downloader [" + primary.getClass().getSimpleName() + "] failed, falling back to [" + fallback.getClass().getSimpleName() + "]");
         // The fallback writes straight to out, and its status becomes the result.
         status = fallback.fetch(location, out, listener);
      } else {
         // Copies whatever the primary wrote; if the copy fails, the status is replaced with
         // 0x10000011.
         try { buffer.writeTo(out); }
         catch (IOException e) {
            ErrorReporter.logException(e);
            status = 0x10000011; // IO ERROR
         }
      }

      return status;
   }

   @Override
   public final DownloadResult open (String location, MessageListener listener) {
      
      DownloadResult result = new DownloadResult();
      result.status = 0x10000100; // UNKNOWN FAILURE
      
      // The primary's result replaces the preset one; only a thrown exception keeps the
      // unknown-failure status.
      try { result  = primary.open(location, listener); }
      catch (Exception e) { 
         ErrorReporter.logException(e);
      }
      
      // Failure other than "too large" or "out of memory"
      if ((result.status & 0x11000000) == 0x10000000 && result.status != 0x10001010 && result.status != 0x10000010) {
         LoggerModule.getLogger().warn("Primary downloader [" + primary.getClass().getSimpleName() + "] failed, falling back to [" + fallback.getClass().getSimpleName() + "]");
         result = fallback.open(location, listener);
      }
      return result;
   }

   @Override
   public final void init (Context context)  { 
      primary.init(context);
      fallback.init(context);
   }

   @Override
   public final void release (Context context) { 
      primary.release(context);
      fallback.release(context);
   }

}

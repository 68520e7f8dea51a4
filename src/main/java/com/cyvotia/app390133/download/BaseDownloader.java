/*
 * Implements fetch on top of the subclass's open: it opens the location, streams the body through
 * a buffer into the caller's OutputStream, reports progress to an optional listener and enforces a
 * byte limit. Results are int status codes, with success carrying 0x01 in the top byte and
 * failures 0x10, the same codes that open places in DownloadResult.status. Subclasses supply open,
 * init and release.
 */
package com.cyvotia.app390133.download;

import android.content.Context;

import com.cyvotia.app390133.R;
import com.cyvotia.app390133.error.ErrorReporter;
import com.cyvotia.app390133.callback.MessageListener;
import com.cyvotia.app390133.module.LoggerModule;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public abstract class BaseDownloader implements Downloader {
   
   /**
    * Byte limit for one fetch; 5242880 is 5 * 1024 * 1024. A value of 0 or less turns the check
    * off.
    */
   private long maxSize = 5242880L;
   /**
    * Sizes both the read array and the BufferedInputStream, so each read returns at most 4096
    * bytes.
    */
   private int bufferSize = 4096;
   
   /**
    * Progress text: 2048 of 4096 expected bytes gives "50%", and 3072 bytes with no known length
    * gives "3KB".
    */
   private final NumberFormat percentFormat = new DecimalFormat("##0");
   private final NumberFormat sizeFormat = new DecimalFormat("##,##0KB");
   
   protected Context context;
   
   public BaseDownloader (Context context) {
      this.context = context;
   }
   
   @Override
   public final int fetch (String location, OutputStream out, MessageListener listener) {
      
      InputStream input = null;
      try {
         
         // Open connection, if error return
         DownloadResult result = open(location, listener);
         // Masking with 0x11000000 keeps the two flag bits; only a result with the success bit set
         // and the failure bit clear is read, e.g. 0x01000001 masks to 0x01000000.
         if ((result.status & 0x11000000) == 0x01000000) {
            input = result.stream;
            // Stays the success code unless the size limit cuts the read short.
            int status = 0x01000001; // success
            
            // Update status, begin fetch
            if (listener != null) listener.write(context.getString(R.string.net_downloading));
            
            // Read the file from the open connection
            InputStream in   = new BufferedInputStream(input, bufferSize);
            byte data[]      = new byte[bufferSize]; // buffer for bufferSize bytes
            int count        = 0;   // bytes read count
            long total       = 0L;  // bytes read total
            float percent    = 0f;  // percent complete from original file size
            long expected  = result.length;
            
            // Reads until end of stream (-1); zero-length reads are skipped without logging or
            // progress.
            while ((count = in.read(data, 0, data.length)) >= 0) {
               if (count == 0) continue;

               LoggerModule.getLogger().debug("Read [" + count + "] bytes");
               total += count;
               
               // publishing the progress....
               if (listener != null) {
                  // A percentage is shown only when open reported a positive length; otherwise
                  // progress is the running total in kilobytes.
                  if (expected > 0.0f) {
                     percent = ((float)total / expected  ) * 100.0f;
                  
                     listener.write(context.getString(R.string.net_downloading) + percentFormat.format(percent) + "%");
                  }
                  else {
                     listener.write(context.getString(R.string.net_downloading) + sizeFormat.format(total / 1024.0f));
                     
                  }
               }
               
               // check size, if too large abort
               if (maxSize > 0L && total > maxSize) {
                  status = 0x10001010; // file too large
                  break;
               }

               LoggerModule.getLogger().debug("Writing [" + count + "] bytes");
               out.write(data, 0, count);  // write to output
            }
            // Flushes but does not close out, which stays with the caller.
            out.flush();
            
            return status;
         }
         else {
            // Open's failure code is returned unchanged after the listener is told.
            if (listener != null) listener.write(context.getString(R.string.net_error));
            return result.status;
         
         }
      }
      catch (IOException e) { ErrorReporter.logException(e); }
      finally {
         // Closes the stream that open returned on every exit path, including the early returns
         // above.
         if (input != null) {
            try { input.close(); } 
            catch (IOException e) { ErrorReporter.logException(e); }
         }
      }

      // Reached only when an IOException was caught above.
      return 0x10000011; // connection failure
   }
   
   public final long getMaxSize () { return maxSize; }
   public final void setMaxSize (long maxSize) { this.maxSize = maxSize; }
   
   @Override
   public abstract DownloadResult open (String location, MessageListener listener);
}

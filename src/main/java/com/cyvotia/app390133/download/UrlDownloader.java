/*
 * Opens locations with the standard java.net URLConnection, applying fixed connect and read
 * timeouts and mapping exceptions to the same status codes that HttpClientDownloader uses. It
 * holds no shared resources, so init and release do nothing.
 */
package com.cyvotia.app390133.download;

import android.content.Context;

import com.cyvotia.app390133.error.ErrorReporter;
import com.cyvotia.app390133.callback.MessageListener;
import com.cyvotia.app390133.module.LoggerModule;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Opens via URLConnection.getInputStream without a size hint, so length stays -1 and the
 * percentage path is never taken.
 */
public final class UrlDownloader extends BaseDownloader {
   
   /**
    * In milliseconds, applied to every connection in open; there are no setters, so neither can be
    * changed from outside.
    */
   private int connectTimeout  = 20000;
   private int readTimeout     = 20000;

   public UrlDownloader (Context context) { super(context); }

   @Override
   public final void init (Context context) { }

   @Override
   public final void release (Context context) { }

   @Override
   public final DownloadResult open (String location, MessageListener listener) {

      DownloadResult result = new DownloadResult();
      
      try {
         LoggerModule.getLogger().info("Opening URL [" + location + "]");
         URLConnection connection = new URL(location).openConnection();
         connection.setConnectTimeout(connectTimeout);
         connection.setReadTimeout(readTimeout);
         // getInputStream performs the connection, so connection errors are thrown here; on
         // success fetch closes the stream later.
         result.stream = connection.getInputStream();
         result.status = 0x01000001; // success
      }
      catch (MalformedURLException e) { 
         ErrorReporter.logWarning("Invalid URL " + location, e); 
         result.status = 0x10001001; // invalid URL
      }
      catch (ConnectTimeoutException e) {
         ErrorReporter.logWarning("Connection timeout " + location, e); 
         result.status = 0x10001000; // connection timeout
      }
      catch (FileNotFoundException e) { 
         ErrorReporter.logWarning("Resource not found " + location, e);
         result.status = 0x10000001; // not found
      }
      catch (IOException e) { 
         ErrorReporter.logWarning("Connection failure " + location, e); 
         result.status = 0x10000011; // connection failure
      }
      // Every caught path sets a status; unchecked exceptions propagate to the caller.
      return result;
   }

}

/*
 * Contract for downloaders: open yields a status, length and stream for a location; fetch copies
 * the content into an OutputStream and returns a status; init and release bracket use.
 */
package com.cyvotia.app390133.download;

import android.content.Context;

import com.cyvotia.app390133.callback.MessageListener;

import java.io.OutputStream;

public interface Downloader {
   
   public int fetch (String location, OutputStream out, MessageListener listener);
   public DownloadResult open (String location, MessageListener listener);
   public void init (Context context);
   public void release (Context context);

}

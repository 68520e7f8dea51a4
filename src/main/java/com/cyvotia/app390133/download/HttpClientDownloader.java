/*
 * Opens locations with the Apache HTTP client. init builds shared connection parameters and a
 * thread-safe pooled connection manager. open issues a GET through them, returning the body stream
 * for a 200 response and a status code otherwise. open needs init to have run first, because it
 * uses params and connectionManager as they stand. BaseDownloader.fetch then reads the returned
 * stream and closes it.
 */
package com.cyvotia.app390133.download;

import android.content.Context;
import android.net.Proxy;

import com.cyvotia.app390133.R;
import com.cyvotia.app390133.SystemManager;
import com.cyvotia.app390133.error.ErrorReporter;
import com.cyvotia.app390133.callback.MessageListener;
import com.cyvotia.app390133.module.LoggerModule;
import com.cyvotia.app390133.util.Strings;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class HttpClientDownloader extends BaseDownloader {
   
   /**
    * Created in init and passed to every client built in open.
    */
   private HttpParams params;

   public HttpClientDownloader (Context context) { super(context); }
   
   /**
    * Static, so every instance shares it; each init replaces it, and release shuts down whichever
    * manager was set last.
    */
   private static ThreadSafeClientConnManager connectionManager;

   @Override
   public final void init (Context context) {
      // create and initialize HTTP parameters
      params = new BasicHttpParams();
      params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
      // Timeouts come from configuration in milliseconds, each defaulting to 10000.
      int connTimeout = SystemManager.getInstance().getConfigModule().getConfigManager().getInt("net.connection.timeout", 10000);
      int readTimeout = SystemManager.getInstance().getConfigModule().getConfigManager().getInt("net.data.timeout", 10000);

      // create and initialize scheme registry
      SchemeRegistry schemeRegistry = new SchemeRegistry();
      schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
      // Maps the feed scheme to plain sockets on port 80, so feed URLs are requested like http
      // ones.
      schemeRegistry.register(new Scheme("feed", PlainSocketFactory.getSocketFactory(), 80));
      schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
      connectionManager = new ThreadSafeClientConnManager(params, schemeRegistry);

      // set parameters
      HttpConnectionParams.setConnectionTimeout(params, connTimeout);
      HttpConnectionParams.setSoTimeout(params, readTimeout);
   }

   @Override
   public final void release (Context context) {
      if (connectionManager != null) { connectionManager.shutdown(); }
   }

   @Override
   public final DownloadResult open (String location, MessageListener listener) {
      
      DownloadResult result  = new DownloadResult();

      try {
         HttpClient client = new DefaultHttpClient(connectionManager, params);
         // Routes through the system default proxy host and port whenever a default host is set.
         if (!Strings.isBlank(Proxy.getDefaultHost())) {
            HttpHost proxy = new HttpHost(Proxy.getDefaultHost(), Proxy.getDefaultPort());
            LoggerModule.getLogger().info("Using http proxy [" + proxy.getHostName() + ":" + proxy.getPort() + "]");
            client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
         }
         HttpGet request = new HttpGet(location);

         if (listener != null) listener.write(context.getString(R.string.net_connecting));

         LoggerModule.getLogger().debug(getClass().getSimpleName() + " Executing http get [" + location + "]");

         // ensure we are getting the right type
         request.addHeader("Accept", "application/rss+xml,application/rdf+xml,application/atom+xml");

         // The Accept header just added asks only for RSS, RDF and Atom content.
         HttpResponse response = client.execute(request);

         int status = response.getStatusLine().getStatusCode();

         LoggerModule.getLogger().debug("Got http response [" + status + "]");

         // Verify that the response was a 200 OK response code
         if (status == HttpStatus.SC_OK) {

            // getContentLength is -1 when the server sends no length, which passes this check and
            // makes fetch show progress in kilobytes; 6000000 bytes exceeds the default 5242880
            // limit and is refused before any body is read.
            long contentSize = response.getEntity().getContentLength();
            if (contentSize > getMaxSize()) {
               result.status = 0x10001010; // file too large
               // The body is left unread: aborting frees its pooled connection.
               request.abort();
               return result;
             }
            
            result.status = 0x01000001; // success
            result.length = contentSize;
            // The stream is left open for the caller; BaseDownloader.fetch closes it.
            result.stream = response.getEntity().getContent();
         }
         else if (status == HttpStatus.SC_NOT_FOUND) {
            result.status = 0x10000001; // not found
         }
         else {
            result.status = 0x10000100; // unknown failure
         }
         // Any response without a returned stream, such as 404 or 500, is aborted to release its
         // connection.
         if (result.stream == null) request.abort();
      } 
      catch (OutOfMemoryError e) {
         // FallbackDownloader never retries this code.
         result.status = 0x10000010; // out of memory
         ErrorReporter.logWarning("Out of memory loading image from " + location, e);
      }
      catch (MalformedURLException e) { 
         ErrorReporter.logWarning("Invalid URL " + location, e); 
         result.status = 0x10001001; // invalid URL
      }
      catch (IllegalArgumentException e) { 
         // HttpGet rejects a malformed URI string with IllegalArgumentException, so this maps to
         // the same invalid-URL code.
         ErrorReporter.logWarning("Invalid URL " + location, e); 
         result.status = 0x10001001; // invalid URL
      }
      catch (ConnectTimeoutException e) {
         // ConnectTimeoutException and FileNotFoundException are IOExceptions, so they have to be
         // caught before the general IOException below.
         ErrorReporter.logWarning("Connection timeout " + location, e); 
         result.status = 0x10001000; // connection timeout
      }
      catch (FileNotFoundException e) { 
         ErrorReporter.logWarning("Resource not found " + location, e);
         result.status = 0x10000001; // not found
      }
      catch (IOException e) { 
         ErrorReporter.logWarning("Connection failure " + location, e); 
         // Any other I/O failure, including a read timeout, becomes connection failure.
         result.status = 0x10000011; // connection failure
      }

      // Runtime exceptions other than IllegalArgumentException are not caught and reach the
      // caller.
      return result;
   }

}

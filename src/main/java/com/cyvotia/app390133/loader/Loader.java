/*
 * Downloads a URL into memory and passes the bytes to a subclass parser, recording the outcome as
 * a result code. load gets a fresh Result from createResult, fetches through the Downloader into a
 * byte buffer and stores the code the fetch returns. parse runs on the buffered bytes only when
 * that code passes the success mask. Exceptions from parse are caught and turned into failure
 * codes rather than thrown.
 */
package com.cyvotia.app390133.loader;

import com.cyvotia.app390133.callback.Callback;
import com.cyvotia.app390133.download.Downloader;
import com.cyvotia.app390133.error.ErrorReporter;
import com.cyvotia.app390133.module.LoggerModule;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public abstract class Loader {

  private Downloader downloader;

  public Loader(Downloader downloader) {
    this.downloader = downloader;
  }
  
  /**
   * If downloader.fetch throws, the exception leaves this method after the buffer is closed and
   * nothing is parsed.
   */
  public final Result load(UrlSource source, Callback upstreamMessages) {
    Result result = createResult();
    String url = source.getUrl();
    byte[] data;
    // Typed as OutputStream for the fetch call, then cast back to ByteArrayOutputStream to read
    // the collected bytes.
    OutputStream outputStream = new ByteArrayOutputStream();
    try {
      LoggerModule.getLogger().debug("Writing data to memory buffer");
      // The fetch return value becomes the result code; parsing may later overwrite it with a
      // failure code.
      result.setCode(downloader.fetch(url, outputStream, upstreamMessages));
      data = ((ByteArrayOutputStream) outputStream).toByteArray();
      LoggerModule.getLogger().debug("Data written to memory buffer");
    } finally {
      try {
        outputStream.close();
      } catch (IOException e) {
        ErrorReporter.logException(e);
      }
    }

    // SUCCESS bit set and FAIL bit clear
    if ((result.getCode() & 0x11000000) == 0x01000000) {
      // Example: 16777217 (RESULT_SUCCESS) & 0x11000000 is 0x01000000, so parsing runs; 268435457
      // masks to 0x10000000 and is skipped, which keeps the fetch code as the result.
      InputStream input = new ByteArrayInputStream(data);
      try {
        parse(result, source, input);
      } catch (SAXException e) {
        result.setCode(268435729); // RESULT_FAIL_BAD_FEED
        ErrorReporter.logException(e); 
      } catch (DOMException e) {
        result.setCode(268435729); // RESULT_FAIL_BAD_FEED
        ErrorReporter.logException(e);
      } catch (ParserConfigurationException e) {
        result.setCode(268439569); // RESULT_FAIL_INTERNAL_ERROR
        ErrorReporter.logException(e);
      } catch (Exception e) {
        // Any other exception from parse, runtime ones included, is logged with the URL and
        // reported as an IO failure.
        ErrorReporter.logError("Connection failure " + source.getUrl(), e);
        result.setCode(268435473); // RESULT_FAIL_IO_ERROR
      } finally {
        try {
          input.close();
        } catch (IOException e) {
          ErrorReporter.logException(e);
        }
      }
    }
    return result;
  }

  /**
   * Subclasses fill the result from the buffered stream; load maps the declared exceptions to
   * codes and closes the stream afterwards.
   */
  public abstract void parse(Result result, UrlSource source, InputStream characters)
      throws SAXException, ParserConfigurationException;
  /**
   * Called once at the start of each load; its initial code is replaced by the fetch result.
   */
  public abstract Result createResult();
}

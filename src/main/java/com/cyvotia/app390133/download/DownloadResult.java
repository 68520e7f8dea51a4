/*
 * Carries what open returns: a status code, the expected byte length (-1 by default) and the
 * opened stream.
 */
package com.cyvotia.app390133.download;

import java.io.InputStream;

public final class DownloadResult {
   
   public int status;
   public long length = -1;
   public InputStream stream;

}

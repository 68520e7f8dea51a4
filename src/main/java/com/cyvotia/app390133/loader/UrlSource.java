/*
 * Supplies the address a Loader fetches and names in its error logs.
 */
package com.cyvotia.app390133.loader;

public interface UrlSource {

  public abstract String getUrl();

}

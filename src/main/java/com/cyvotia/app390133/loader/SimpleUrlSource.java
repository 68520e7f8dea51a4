/*
 * UrlSource returning the exact string passed to its constructor, unchanged for the object's
 * lifetime.
 */
package com.cyvotia.app390133.loader;

public final class SimpleUrlSource implements UrlSource {

  private String url;

  public SimpleUrlSource(String url) {
    this.url = url;
  }

  @Override
  public final String getUrl() {
    return this.url;
  }
}

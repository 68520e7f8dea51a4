/*
 * A callback that takes one url, used by UrlOverrideClient.
 */
package com.cyvotia.app390133.web;

public interface UrlHandler {
	public void handle(String url);
}

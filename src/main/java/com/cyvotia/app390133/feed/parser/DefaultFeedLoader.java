/*
 * Feed loader created with neither a parser nor a downloader.
 */
package com.cyvotia.app390133.feed.parser;

public final class DefaultFeedLoader extends FeedLoader {
	protected DefaultFeedLoader() {
		super(null, null);
	}
}

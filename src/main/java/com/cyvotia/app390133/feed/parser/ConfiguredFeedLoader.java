/*
 * Feed loader built from a parser and downloader supplied by the caller, adding nothing to
 * FeedLoader.
 */
package com.cyvotia.app390133.feed.parser;

import com.cyvotia.app390133.download.Downloader;

public final class ConfiguredFeedLoader extends FeedLoader {
	public ConfiguredFeedLoader(com.cyvotia.app390133.feed.FeedParser parser, Downloader downloader) {
		super(parser, downloader);
	}
}

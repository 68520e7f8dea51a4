/*
 * Result object that carries the Feed produced by a feed load, alongside the code it inherits from
 * AbstractResult.
 */
package com.cyvotia.app390133.feed.parser;

import com.cyvotia.app390133.feed.components.Feed;
import com.cyvotia.app390133.loader.AbstractResult;

public final class ParsedFeed extends AbstractResult {
	private Feed feed;

	public final Feed getFeed() {
		return feed;
	}
	
	public final void setFeed(Feed feed) {
		this.feed = feed;
	}
}

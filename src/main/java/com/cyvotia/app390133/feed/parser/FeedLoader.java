/*
 * Base loader for feeds. It supplies a ParsedFeed as the result object, and parse fills it with
 * the Feed read by the configured parser, along with code 16777217. The downloader is handed to
 * the Loader base.
 */
package com.cyvotia.app390133.feed.parser;

import com.cyvotia.app390133.download.Downloader;
import com.cyvotia.app390133.loader.Loader;
import com.cyvotia.app390133.loader.Result;
import com.cyvotia.app390133.loader.UrlSource;

import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class FeedLoader extends Loader {
	private com.cyvotia.app390133.feed.FeedParser parser;
	
	/**
	 * The code is set only after parsing returns, so a parser exception leaves the result's code
	 * as it was; a null Feed from the parser is stored with the same success code.
	 */
	@Override
	public final void parse(Result result, UrlSource source, InputStream input) throws SAXException, ParserConfigurationException {
		((ParsedFeed)result).setFeed(parser.parse(source.getUrl(), input));
		((ParsedFeed)result).setCode(16777217);
	}
	
	@Override
	public final Result createResult() {
		return new ParsedFeed();
	}
	
	public FeedLoader(com.cyvotia.app390133.feed.FeedParser parser, Downloader downloader) {
		super(downloader);
		this.parser = parser;
	}
	
	/**
	 * CacheFeedRef.checkStatus uses this parser to read cached files without downloading them.
	 */
	public final com.cyvotia.app390133.feed.FeedParser getParser() {
		return parser;
	}
}

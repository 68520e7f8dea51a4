package com.cyvotia.app390133.feed;

import com.cyvotia.app390133.feed.components.Feed;

import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Subclasses turn one input stream, fetched from the given url, into a Feed.
 */
public abstract class FeedParser {

	/**
	 *	Takes an InputStream and parses it to a Feed.
	 *	@param url
	 * 	@param input InputStream
	 * 	@return Feed
	 */
	public abstract Feed parse(String url, InputStream input) throws SAXException, ParserConfigurationException;
  
}

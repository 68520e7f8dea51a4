/*
 * Holds one cached feed entry: it reads a stored feed file back through the owning cache's parser,
 * or fetches the feed through that cache's loader, and keeps the parsed Feed in memory. Each
 * outcome is turned into an integer result code. FeedCache injects itself through setCache when
 * the entry is added, and both checkStatus and fetch reach the loader through that reference, so
 * the call must come first. Evicting drops the in-memory Feed before delegating to the base class.
 */
package com.cyvotia.app390133.feed.cache;

import android.content.Context;

import com.cyvotia.app390133.SystemManager;
import com.cyvotia.app390133.cache.remote.RemoteCachePersistable;
import com.cyvotia.app390133.callback.Callback;
import com.cyvotia.app390133.error.ErrorReporter;
import com.cyvotia.app390133.feed.components.Feed;
import com.cyvotia.app390133.feed.parser.ParsedFeed;
import com.cyvotia.app390133.module.LoggerModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class CacheFeedRef extends RemoteCachePersistable {
	private Feed feed;
	private FeedCache cache;
	
	public final Feed getFeed() {
		return feed;
	}

	@Override
	public final boolean isLoading() {
		// Reports true as soon as a Feed is held, whether it came from the file or from fetch;
		// evict turns it back to false.
		return feed != null;
	}

	@Override
	public final boolean evict(Context ctx, boolean hard) {
		feed = null;
		return super.evict(ctx, hard);
	}
	
	@Override
    public final boolean saveToFile(Context context) {
		return true;
	}

	@Override
	protected final int checkStatus(Context ctx) {
    	File f = getCacheFile(ctx);
    	LoggerModule.getLogger().debug("Loading feed from [" + f.getAbsolutePath() + "]");
    	int code;
    	// A missing file, a FileNotFoundException and a parsed feed with null or empty entries all
    	// give the same code, 268435457.
    	if(f.exists()) {
    		InputStream input = null;
    		try {
    			input = new FileInputStream(f);
    			feed = cache.getLoader().getParser().parse(url, input);
    			if(feed == null || feed.getEntries() == null || feed.getEntries().size() <= 0) {
    				code = 268435457;
    			} else {
    				code = 16777233;
    				
    				// A max life of zero or less (the default is -1) turns off the age check, so a
    				// non-empty cached feed keeps code 16777233. Example: with a max life of 60000
    				// ms and a file modified 90000 ms ago, age 90000 > 60000, so the code becomes
    				// 256.
    				long maxAge = SystemManager.getInstance().getConfigModule().getConfigManager().getLong("feed.max.life", (long)-1);
    				if(maxAge > 0) {
    					long modifiedTime = f.lastModified();
    					long age = System.currentTimeMillis() - modifiedTime;
    					// cached copy is older than the configured maximum life
    					if(age > maxAge) {
    						code = 256;
    					}
    				}
    			}
    		} catch(FileNotFoundException fnfe) {
				ErrorReporter.logException(fnfe);
				code = 268435457;
			} catch(SAXException se) {
				ErrorReporter.logException(se);
				code = 268435729;
			} catch(DOMException de) {
				ErrorReporter.logException(de);
				code = 268435729;
			} catch(ParserConfigurationException pce) {	
				ErrorReporter.logException(pce);
				code = 268439569;
			} catch(IOException ioe) {
				ErrorReporter.logException(ioe);
				code = 268435473;
			} catch(Exception e) {	
				// Catches whatever the earlier clauses miss, such as a NullPointerException when
				// setCache was never called or the cache has no loader.
				ErrorReporter.logException(e);
				code = 268435712;
			} finally {
    			// The stream is closed on every path, including after a parse failure; a failed
    			// close is only logged and does not change the code.
    			if(input != null) {
    				try {
    					input.close();
    				} catch(IOException ioe) {
    					ErrorReporter.logException(ioe);
    				}
    			}
    		}
    	} else {
    		LoggerModule.getLogger().debug("File [" + f.getAbsolutePath() + "] does not exist");
    		code = 268435457;
    	}
    	return code;
	}

	@Override
	protected final int fetch(Context ctx, Callback callback) {
		int code;
		// Without a loader, no load is attempted, code 268435713 is returned and the held Feed
		// stays as it was.
		if(cache.getLoader() != null) {
			ParsedFeed result = (ParsedFeed)cache.getLoader().load(this, callback);
			// The loader's own code survives only when it produced no Feed. When it did, the new
			// Feed replaces the held one, and the code becomes 16777217 if it has entries or
			// 268435729 if it has none.
			code = result.getCode();
			if(result.getFeed() != null) {
				feed = result.getFeed();
				if(feed == null || feed.getEntries() == null || feed.getEntries().size() <= 0) {
					code = 268435729;
				} else {
					code = 16777217;
				}
			}
		} else {
			code = 268435713;
		}
		
		return code;
	}

	/**
	 * Must run before checkStatus or fetch; FeedCache.putEntry calls it for every entry it adds.
	 */
	protected final void setCache(FeedCache cache) {
		this.cache = cache;
	}
}

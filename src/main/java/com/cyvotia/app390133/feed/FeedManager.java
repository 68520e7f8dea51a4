package com.cyvotia.app390133.feed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app390133.R;
import com.cyvotia.app390133.SystemManager;
import com.cyvotia.app390133.activity.BaseActivity;
import com.cyvotia.app390133.cache.ResultCodes;
import com.cyvotia.app390133.callback.Callback;
import com.cyvotia.app390133.error.ErrorReporter;
import com.cyvotia.app390133.feed.components.Entity;
import com.cyvotia.app390133.feed.components.Feed;
import com.cyvotia.app390133.feed.components.FeedEntity;
import com.cyvotia.app390133.feed.loader.FeedLoadCallback;
import com.cyvotia.app390133.feed.parser.ParsedFeed;
import com.cyvotia.app390133.module.LoggerModule;
import com.cyvotia.app390133.loader.SimpleUrlSource;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

/**
 * Encapsulates the behavior of loading a feed. 
 *
 */
public final class FeedManager
{

    /** The singleton instance. */
    private static final FeedManager instance = new FeedManager();

    /**
     * Returns the singleton instance.
     * 
     * @return the singleton instance.
     */
    public static final FeedManager getInstance()
    {
        return instance;
    }
    
    /**
     * The most recent feed loader started by loadFeed. It is cancelled when another feed load
     * begins. Album loads are never stored here.
     */
    private FeedLoadCallback currentLoader;
    
    /**
     * Loads the given feed, and displays the corresponding feed view upon success.
     * 
     * @param activity the base activity
     * @param url the URL for the feed
     * @param title the title for the feed
     * @param forward true, if going forward
     * @return the callback for the loading feed operation.
     */
    public final FeedLoadCallback loadFeed(BaseActivity activity, String url,
                                           String title, boolean forward)
    {
        LoggerModule.getLogger().info("Loading feed [" + url + "]");

        TextView tv = (TextView) activity.findViewById(R.id.slider_text);
        tv.setText("Loading...");

        // Clear the refresh button, show the loading image
        View refresh = activity.findViewById(R.id.slider_refresh);
        activity.findViewById(R.id.slider_progress).setVisibility(View.VISIBLE);
        refresh.setVisibility(View.GONE);

        // cancel any current loader task before starting a new one
        if (currentLoader != null)
        {
            // Clearing the queue drops every pending request in the shared loader queue, not only
            // those of the cancelled loader.
            currentLoader.cancel();
            // reset the loader queue
            SystemManager.getInstance().getFeedModule().getFeedProvider().stop();
        }
        
        // Display the loader screen
        SystemManager.getInstance().getViewSwitcher().showView(R.id.loaderview);

        // Stored before the load is queued, so a following call to loadFeed can cancel it.
        currentLoader = new FeedLoadCallback(activity, url, title,
                                             R.id.feedview,
                                             10001,
                                             10006,
                                             forward);
        
        SystemManager.getInstance().getFeedModule().getFeedProvider().requestFeed(url, currentLoader);
        return currentLoader;
    }

    /**
     * Loads the supplied album in the background, and dsiplay the album view upon
     * successful completion.
     * 
     * @param activity the base activity
     * @param url the URL of the album
     * @param title the title of the album
     * @param forward true if going forward
     */
    public static void loadAlbum(BaseActivity activity, String url, String title,
                            boolean forward)
    {
        LoggerModule.getLogger().info("Loading album [" + url + "]");
        
        // modify home header with loading info, then load the feed
        TextView title_text = (TextView) activity.findViewById(R.id.slider_text);
        title_text.setText("Loading...");
        // Display the loader screen
        SystemManager.getInstance().getViewSwitcher().showView(R.id.loaderview);

        // Not assigned to currentLoader, so loadFeed never cancels an album load that is still
        // running.
        FeedLoadCallback loader = new FeedLoadCallback(activity, url, title,
                                                       R.id.albumview,
                                                       10003,
                                                       10006,
                                                       forward);
        
        SystemManager.getInstance().getFeedModule().getFeedProvider().requestFeed(url, loader);
    }

    /**
     * Returns the Feed object corresponding to the supplied URL, if
     * one exists in the cache. 
     * 
     * @param url the URL
     * @return the Feed object
     */
    public static Feed findFeed(String url) throws SQLException
    {
        Dao dao = feedDao();
        // Returns null when no cached Feed row has this URL. If several rows match, only the first
        // is used.
        return (Feed) dao.queryForFirst(dao.queryBuilder().where().eq("url", url).prepare());
    }

    /**
     * Finds the Entity for the supplied URL, if one exists in the cache.
     * 
     * @param url the URL
     * @return the Entity object
     */
    public static Entity findEntity(String url) throws SQLException
    {
        OrmLiteSqliteOpenHelper helper = SystemManager.getInstance().getDatabaseModule().getHelper();
        Dao entityDao = helper.getDao(Entity.class);
        // Returns null when no cached Entity row has this URL.
        return (Entity) entityDao.queryForFirst(entityDao.queryBuilder().where().eq("url", url).prepare());
    }

    /** Allocates a DAO for the Feed class. */
    private static Dao feedDao() throws SQLException
    {
        // A DAO is looked up from the helper on every call rather than held in a field.
        return SystemManager.getInstance().getDatabaseModule().getHelper().getDao(Feed.class);   
    }

    /**
     * Returns the set of entities that are associated with the supplied
     * Feed object. The entries are returned in descending order according
     * to pubdate.
     * 
     * @param feed the Feed object
     * @return the set of entities associated with the Feed object.
     */
    public static List getFeedEntities(Feed feed) throws SQLException
    {
        OrmLiteSqliteOpenHelper helper = SystemManager.getInstance().getDatabaseModule().getHelper(); 
        Dao entityDao = helper.getDao(Entity.class);
        Dao feedEntityDao = helper.getDao(FeedEntity.class);
        QueryBuilder feedEntitiesQB = feedEntityDao.queryBuilder();
        feedEntitiesQB.selectColumns("entity_id");
        feedEntitiesQB.where().eq("feed_id", feed.getId());
        // Status 1 entities are hidden here. They are the same rows that EntryTrimmer counts and
        // purges.
        QueryBuilder entityQueryBuilder = entityDao.queryBuilder();
        
        // entities of this feed, leaving out those with status 1
        entityQueryBuilder.where()
                          .in("url", feedEntitiesQB)
                          .and()
                          .ne("status", 1);
        
        // ORDER BY pubdate DESC
        entityQueryBuilder.orderBy("pubdate", false);
        // Newest pubdate comes first. The result is an empty list, not null, when the feed has no
        // visible entities.
        return entityDao.query(entityQueryBuilder.prepare());
    }

    /**
     * Loads the supplied feed URL asynchronously, using the background task loader.
     * 
     * @param context the context
     * @param url the URL of the feed
     * @param callback the callback
     */
    public final void refreshFeed(Context context, String url, Callback callback)
    {
        // Returns at once. The download, parse and store run in FeedLoaderTask and report through
        // the callback.
        new FeedLoaderTask(this, context, callback).execute(url);
    }

    /**
     * Downloads the contents of the supplied feed, and parses it into entity
     * objects. The parsed, downloaded feed is returned by the method.
     * 
     * @param context the context
     * @param url the URL to the feed
     * @param callback the callback parameter
     * @return the parsed feed object
     */
    public final ParsedFeed fetchFeed(Context context, String url, Callback callback)
    {
        // Runs updateFeed on the calling thread, so it blocks on the fetch and the database
        // writes.
        return updateFeed(context, url, callback);
    }

    /**
     * Updates the supplied RSS feed, using the given callback for notification purposes.
     * 
     * @param context the context
     * @param url the feed URL
     * @param callback the callback
     * @return the resulting, updated feed
     */
    static ParsedFeed updateFeed(Context context, String url, Callback callback)
    {
        // Never returns null. If the database fails before the fetch, a fresh ParsedFeed with code
        // 268435457 is returned. The callback may be null, and every notification checks for that.
        ParsedFeed feedData = null;
        Feed feed = null;
        
        try
        {
            // Find the feed corresponding to the URL
            feed = FeedManager.findFeed(url);

            // Fetch feed via the cache
            SimpleUrlSource urlSource = new SimpleUrlSource(url);
            // The feed cache decides whether to download. Only its result code separates success
            // from failure.
            feedData = (ParsedFeed) SystemManager.getInstance().getFeedModule().getFeedLoader().load(urlSource, callback);
            
            // If an error occurred, display it in the callback, and quit
            if ((feedData.getCode() & 0x11000000) != 16777216)
            {
                if (callback != null)
                {
                    String description = ResultCodes.getDescription(feedData.getCode());
                    callback.onError(new Exception("Feed download failed with result [" + description + "]"), 
                                     feedData.getCode());
                }
            }
            else
            {
                if (callback != null)
                {
                    callback.write("Saving...");
                }
                Feed parsedFeed = feedData.getFeed();
                
                // If this is a new feed, we need to save the Feed object.
                if (parsedFeed != null)
                {
                    // A feed already in the cache keeps its own row. The parsed copy is saved only
                    // when no row exists, and entries are stored against whichever row is kept.
                    if (feed == null)
                    {
                        FeedManager.feedDao().create(parsedFeed);
                        feed = parsedFeed;
                    }
                    
                    List entities = parsedFeed.getEntries();
                    DatabaseFeedStore feedStore = new DatabaseFeedStore(context, feed);
                    feedStore.sync(entities, callback);
                }

                if (feed != null)
                {
                    // Entries are re-read after storing, so they exclude status 1 and are ordered
                    // newest first.
                    feed.setEntries(FeedManager.getFeedEntities(feed));

                    // Register the last-updated date, and save the feed
                    feed.setLastUpdated(new Date());
                    // lastUpdated is set only on a successful fetch that leaves a feed to save.
                    FeedManager.feedDao().update(feed);
                }

                if (callback != null)
                {
                    // feed may still be null here when the download held no Feed and none was
                    // cached.
                    callback.onProgress(feed, feedData.getCode());
                }
            }
        }
        catch (SQLException e)
        {
            ErrorReporter.logException(e);
            if (callback != null)
            {
                // A database error reaches the callback with code 268439569. The method then
                // returns whatever feedData holds.
                callback.onError(e, 268439569);
            }
        }
        
        if (feedData != null)
        {
            // The returned ParsedFeed carries the database feed rather than the parsed copy, or
            // null when there is none.
            feedData.setFeed(feed);
        }
        else
        {
            feedData = new ParsedFeed();
            feedData.setCode(268435457);
        }
        return feedData;
    }
    
}

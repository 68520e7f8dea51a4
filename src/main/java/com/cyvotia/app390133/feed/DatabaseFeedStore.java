package com.cyvotia.app390133.feed;

import android.content.Context;

import com.cyvotia.app390133.feed.components.Entity;
import com.cyvotia.app390133.feed.components.Feed;
import com.cyvotia.app390133.feed.components.FeedEntity;
import com.cyvotia.app390133.error.ErrorReporter;
import com.cyvotia.app390133.data.DbHelperHolder;
import com.cyvotia.app390133.data.ItemSyncer;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

/**
 * Keeps track of the entities of one feed stored in the local database.
 */
public final class DatabaseFeedStore extends ItemSyncer {
    /**
     * feed and both DAOs are package-private so the transaction tasks in this package can use
     * them.
     */
    Feed feed;
    private OrmLiteSqliteOpenHelper dbHelper;
    private TransactionManager transactions;

    Dao entityDao;
    Dao feedEntityDao;

    private static final String[] EMPTY_ARGS = new String[0];

    public DatabaseFeedStore(Context context, Feed feed) throws SQLException {
        super();
        // DAO creation failure surfaces as SQLException from this constructor.
        this.dbHelper = DbHelperHolder.getInstance().getHelper(context);
        this.entityDao = dbHelper.getDao(Entity.class);
        this.feedEntityDao = dbHelper.getDao(FeedEntity.class);

        this.feed = feed;
        // Insert and update batches run through this manager, so each batch commits or rolls back
        // as a whole.
        this.transactions = new TransactionManager(dbHelper.getConnectionSource());
    }

    /**
    *
    * @return A collection of item ids already stored locally, or null if the query failed
    */
    @Override
    public Collection getStoredItems() {
        // Null means the query failed, unlike an empty set, which means nothing is stored.
        Collection<String> store = null;
        GenericRawResults result = null;
        try {
            // The feed id is bound as a parameter; only urls linked to this feed through
            // FeedEntity come back.
            result = entityDao.queryRaw("SELECT E.url FROM Entity E " +
                "INNER JOIN FeedEntity FE ON FE.entity_id = E.url " +
                "INNER JOIN Feed F ON F.id = FE.feed_id " +
                "WHERE F.id=?", String.valueOf(feed.getId()));
            // TreeSet drops duplicate urls and keeps them sorted.
            store = new TreeSet<String>();
            for(String[] row : (List<String[]>) result.getResults()) {
                store.add(row[0]);
            }
        } catch(SQLException sqle) {
            ErrorReporter.logException(sqle);
        } finally {
            // Results are closed even after a failure; a close error is logged, not thrown.
            if(result != null) {
                try {
                    result.close();
                } catch(Exception sqle) {
                    ErrorReporter.logException(sqle);
                }
            }
        }
        return store;
    }

    /**
     * Get a list of item ids stored in the local repository, takes a collection of
     * items with remote ids
     *
     * @param items
     *            Collection of Entity objects
     * @return A collection of item ids already stored locally
     */
    @Override
    public Collection getStoredItemsFor(Collection items) {
        GenericRawResults result = null;
        // Stays null for null or empty input as well as on query failure.
        Collection<String> store = null;

        //build the query
        if(items != null && items.size() > 0) {
            // Unlike getStoredItems, this matches urls stored for any feed, not just this one.
            try {
                final StringBuilder query = new StringBuilder();
                query.append("SELECT E.url FROM Entity E ");
                query.append("WHERE E.url IN (");
                int i=0;

                for (Object o : items) {
                    final Entity entity = (Entity) o;
                    // Commas only between items: urls a, b and c give 'a','b','c'; O'Brien becomes
                    // 'O''Brien', and a null url becomes the text null.
                    if(i>0) query.append(",");
                    // Quotes are doubled so a URL can't break out of the literal
                    query.append("'").append(String.valueOf(entity.getUrl()).replace("'", "''")).append("'");
                    i++;
                }

                query.append(")");

                // Values are inlined in the SQL, so no arguments are bound.
                result = entityDao.queryRaw(query.toString(), EMPTY_ARGS);
                store = new TreeSet<String>();
                
                for (final Iterator iterator = result.getResults().iterator(); iterator.hasNext();) {
                    final String[] row = (String[]) iterator.next();
                    store.add(row[0]);
                }
            } catch(SQLException sqle) {
                ErrorReporter.logException(sqle);
            } finally {
                if(result != null) {
                    try {
                        result.close();
                    } catch(Exception sqle) {
                        ErrorReporter.logException(sqle);
                    }
                }
            }
        }
        return store;
    }

    /**
     * Save a set of items to the local repository and map them to the feed
     *
     * @param items
     *            Collection of Entity objects to add
     * @return Number inserted
     */
    @Override
    public int insertItems(Collection items) {

        //insert each item previously loaded
        int entitiesInserted = 0;
        if(items != null){
            try {
                // All inserts share one transaction; an SQLException rolls them back and 0 is
                // returned.
                entitiesInserted = (Integer)transactions.callInTransaction(new AddEntitiesTask(this, items));
            } catch (SQLException e) {
                ErrorReporter.logException(e);
            }
        }

        return entitiesInserted;
    }

    @Override
    public int updateItems(Collection urls) {
        int entitiesUpdated = 0;
        if(urls != null) {
            try {
                // All updates share one transaction; an SQLException rolls them back and 0 is
                // returned.
                entitiesUpdated = (Integer)transactions.callInTransaction(new MarkReadTask(this, urls));
            } catch(SQLException sqe) {
                ErrorReporter.logException(sqe);
            }
        }
        return entitiesUpdated;
    }
    
}

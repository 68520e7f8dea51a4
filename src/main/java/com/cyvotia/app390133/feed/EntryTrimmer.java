package com.cyvotia.app390133.feed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app390133.data.DbHelperHolder;
import com.cyvotia.app390133.feed.components.Entity;
import com.cyvotia.app390133.feed.components.FeedEntity;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

/**
 * Trims the number of stored entries in the database down to a maximum.
 *
 */
public final class EntryTrimmer
{

    private TransactionManager transactionManager;
    private OrmLiteSqliteOpenHelper helper;
    Dao feedEntityDao;
    Dao entityDao;
    
    public EntryTrimmer(Context context) throws SQLException
    {
        helper = DbHelperHolder.getInstance().getHelper(context);
        entityDao = helper.getDao(Entity.class);
        feedEntityDao = helper.getDao(FeedEntity.class);
        // Purges run through this manager so their deletions happen in one transaction.
        transactionManager = new TransactionManager(helper.getConnectionSource());
    }
    
    /**
     * Trims excess entries over the desired threshold.
     *
     * @return the result of the purge transaction, or 0 if nothing was purged
     */
    public final int trimEntries(int maxEntries) throws SQLException
    {
        // Only entities with status 1 are counted and trimmed. No ORDER BY is given, so the rows
        // kept follow the order SQLite returns.
        final String entityQueryString =
            "SELECT E.url"
            + " FROM Entity E"
            + " where E.status=?";

        Cursor cursor = null;
        int deletes = 0;

        try
        {
            SQLiteDatabase db = helper.getReadableDatabase();
            cursor = db.rawQuery(entityQueryString,
                                 new String[] { String.valueOf(1) });
            Set<String> urls = null;
            // With maxEntries 100, the loop below moves 101 times and lands on 0-based row 100. That
            // row and every row after it are collected, so 100 are kept.
            if (cursor.getCount() >= maxEntries)
            {
                // Skip the entries to keep, then collect the rest for deletion
                int i = 0;
                while (i <= maxEntries && cursor.moveToNext())
                {
                    i ++;
                }
                if (!cursor.isAfterLast())
                {
                    // A set, so a URL found in several rows is purged only once.
                    urls = new HashSet<String>();
                    do
                    {
                        urls.add(cursor.getString(0));
                    }
                    while (cursor.moveToNext());

                }
            }
            // The read cursor is closed before the write transaction starts. The finally block
            // covers only exceptions thrown before this point.
            cursor.close();
            cursor = null;
            if (urls != null && urls.size() > 0)
            {
                deletes = (Integer) transactionManager.callInTransaction(new EntryPurgeTask(this, urls));
            }
        }
        finally
        {
            if (cursor != null && !cursor.isClosed())
            {
                cursor.close();
            }
        }
        // Stays 0 when there were too few rows or nothing was collected.
        return deletes;
    }
}

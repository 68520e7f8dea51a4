/*
 * For each url in the set, deletes the FeedEntity join rows whose entity_id matches, then the
 * Entity row keyed by that url. It uses the EntryTrimmer's two DAOs and returns the number of
 * Entity rows removed.
 */
package com.cyvotia.app390133.feed;

import com.cyvotia.app390133.module.LoggerModule;
import com.j256.ormlite.stmt.PreparedDelete;

import java.sql.SQLException;
import java.util.Set;
import java.util.concurrent.Callable;

final class EntryPurgeTask implements Callable {
    private EntryTrimmer purger;
    private Set urls;

    EntryPurgeTask(EntryTrimmer purger, Set urls) {
        this.purger = purger;
        this.urls = urls;
    }

    @Override
    public Object call() throws SQLException {
        int deletions = 0;
        for (Object o : urls) {
            String url = (String) o;
            //return number of entities deleted
            LoggerModule.getLogger().debug("FeedEntryPurger purging entry " + url);
            // Join rows are removed first so no FeedEntity is left pointing at a deleted entity;
            // their count is not added to the total.
            purger.feedEntityDao.delete((PreparedDelete) purger.feedEntityDao.deleteBuilder().where().
                    eq("entity_id", url).prepare());
            deletions += purger.entityDao.delete(
                    (PreparedDelete) purger.entityDao.deleteBuilder().where().eq("url", url).prepare());
        }
        return deletions;
    }
}

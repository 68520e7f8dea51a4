/*
 * For each url, loads the Entity with that id, sets its status to 1 and a fresh modified date, and
 * writes it back. DatabaseFeedStore.updateItems runs it in one transaction. Returns how many
 * entities were found and updated exactly one row; unknown urls are skipped, not treated as
 * errors.
 */
package com.cyvotia.app390133.feed;

import com.cyvotia.app390133.feed.components.Entity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.concurrent.Callable;

final class MarkReadTask implements Callable {
    private DatabaseFeedStore store;
    private Collection urls;

    MarkReadTask(DatabaseFeedStore store, Collection urls) {
        this.store = store;
        this.urls = urls;
    }

    @Override
    public Object call() throws SQLException {
        int updates = 0;

        for(Object o : urls) {
            String url = (String) o;
            Entity entity = (Entity) store.entityDao.queryForId(url);
            boolean success = false;
            if(entity != null) {
                entity.setStatus(1);
                entity.setDateModified(new Date());
                if(store.entityDao.update(entity) == 1)
                    success = true;
            }
            if(success)
                updates++;
        }
        return updates;
    }
}

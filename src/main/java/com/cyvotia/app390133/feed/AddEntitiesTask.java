/*
 * Inserts each entity in the collection with the current time as its creation date, then links it
 * to the store's feed through a FeedEntity join row. DatabaseFeedStore.insertItems runs it in one
 * transaction, so an SQLException here undoes the whole batch. Returns how many entities had both
 * inserts report exactly one row.
 */
package com.cyvotia.app390133.feed;

import com.cyvotia.app390133.feed.components.Entity;
import com.cyvotia.app390133.feed.components.FeedEntity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.concurrent.Callable;

final class AddEntitiesTask implements Callable {
    private DatabaseFeedStore store;
    private Collection entities;

    AddEntitiesTask(DatabaseFeedStore store, Collection entities) {
        this.store = store;
        this.entities = entities;
    }

    @Override
    public Object call() throws SQLException {
        int itemsInserted = 0;

        for (Object item : entities) {
            Entity entity = (Entity) item;

            entity.setDateCreated(new Date());

            boolean success = false;
            // A failed entity insert still goes on to the join insert; the entity is only left out
            // of the count. For example, three entities with one join insert returning 0 give 2.
            if (store.entityDao.create(entity) == 1)
                success = true;
            else
                // bad insert
                success = false;

            // Map entity to feed
            FeedEntity joinObj = new FeedEntity();
            joinObj.setFeed(store.feed);
            joinObj.setEntity(entity);
            if (store.feedEntityDao.create(joinObj) != 1)
                // bad insert
                success = false;

            if (success)
                itemsInserted++;
        }

        return itemsInserted;
    }
}

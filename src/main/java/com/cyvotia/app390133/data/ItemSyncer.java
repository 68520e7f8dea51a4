package com.cyvotia.app390133.data;

import com.cyvotia.app390133.callback.MessageListener;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Reconciles an incoming item collection with stored items: new ones are inserted and stored ones
 * missing from the input are passed to updateItems.
 */
public abstract class ItemSyncer {

    public abstract Collection getStoredItemsFor(Collection items);

    public abstract Collection getStoredItems();

    public abstract int insertItems(Collection items);

    public abstract int updateItems(Collection items);

	/**
	 * Both stored collections are modified here, so subclasses must return mutable collections.
	 */
	public final SyncResult sync(Collection items, MessageListener listener) {

		SyncResult syncResult = new SyncResult();

		// Get collection of entities
		// from database that match
		// all items in the given items param
		// this will allow us to differentiate
		// between entites that need to be
		// added to the database and those
		// that exist in the database
		Collection existingItems = getStoredItemsFor(items);

		// Get set of every single entity
		// currently stored in the database.
		Collection allExistingItems = getStoredItems();

		// Build ordered set of entities
		// that exist in the database but are no longer
		// present in the given collection; this list
		// will constitute items need deletion
		if ((allExistingItems != null) && (existingItems != null)) {
			// removeAll matches with equals, so both stored collections must hold elements of the
			// same kind.
			allExistingItems.removeAll(existingItems);
		}

		// Progress total counts every incoming item plus every stale stored one. With 3 incoming
		// and 1 stale the total is 4, so the first step reports 25%.
		int itemsLeft = allExistingItems.size() + items.size();

		List<Identifiable> insert = new LinkedList<Identifiable>();
		List<Object> delete = new LinkedList<Object>();

		if ((existingItems != null) && (existingItems.size() > 0)) {
			for (Iterator i = items.iterator(); i.hasNext();) {
				Identifiable item = (Identifiable) i.next();
				Object id = item.getIdentifier();

				// item not in db, needs to be inserted
				if (! existingItems.contains(id)) {
					insert.add(item);
				}
				existingItems.remove(id);

				syncResult.processed++;
				reportProgress(syncResult, listener, itemsLeft);
			}
			// every item in "items" should either be marked for
			// insertion or already exist in db, so we can dispose
			// of this set
			existingItems.clear();
		} else {
			for (Iterator i = items.iterator(); i.hasNext();) {
				insert.add((Identifiable) i.next());
				syncResult.processed++;
				reportProgress(syncResult, listener, itemsLeft);
			}
		}

		if(allExistingItems.size() > 0) {
			for(Iterator i = allExistingItems.iterator(); i.hasNext();) {
				delete.add(i.next());
				syncResult.processed++;
				reportProgress(syncResult, listener, itemsLeft);
			}
		}
		
		if (insert.size() > 0) {
			syncResult.inserted = insertItems(insert);
		}
		if (delete.size() > 0) {
			// Stale items go to updateItems, and the count it returns is recorded as deleted.
			syncResult.deleted = updateItems(delete);
		}

		return syncResult;
	}
	
	/**
	 * Only called inside loops, so total is at least 1 and never divides by zero.
	 */
	private static void reportProgress(SyncResult r, MessageListener listener, int total) {
		if (listener != null) {
			listener.write("Updating..." + String.valueOf(Math.round((float) r.processed/((float)total) * 100.0f)) + "%");
		}
	}

}

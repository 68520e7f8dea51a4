/*
 * Tallies from ItemSyncer.sync; deleted holds the count returned by updateItems.
 */
package com.cyvotia.app390133.data;

public final class SyncResult {
	public int inserted;
	public int processed;
	public int deleted;
}

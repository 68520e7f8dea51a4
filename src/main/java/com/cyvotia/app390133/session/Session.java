/*
 * Persistable session record holding start and end times, stored under a file name built from
 * "session_" plus the creation time in milliseconds. Times round-trip through a string map, with
 * -1 for unset or missing values.
 */
package com.cyvotia.app390133.session;

import com.cyvotia.app390133.cache.store.InternalStoragePersistable;

import java.util.HashMap;
import java.util.Map;

public class Session extends InternalStoragePersistable {
	private long startTimeMs = -1;
	private long endTimeMs = -1;
	
	private final Map data = new HashMap();

	public Session() {
		// The "session_" prefix is what SessionFileFilter matches, so loadSessions can find this
		// file again.
		super("session_" + System.currentTimeMillis());
	}

	public Session(final String fileName) {
		super(fileName);
	}

	@Override
    public final Map toMap() {
		// Writes into the same map on every call and returns it, not a copy.
		data.put("startTimeMS", String.valueOf(startTimeMs));
		data.put("endTimeMS", String.valueOf(endTimeMs));
		return data;
	}

	@Override
    public final void fromMap(final Map map) {
		startTimeMs = map.get("startTimeMS") == null ? -1 : Long.parseLong((String) map.get("startTimeMS"));
		
		endTimeMs = map.get("endTimeMS") != null ? Long.parseLong((String) map.get("endTimeMS")) : -1;
	}

	public final long getStartTimeMs() {
		return startTimeMs;
	}
	
	public final void markStarted() {
		startTimeMs = System.currentTimeMillis();
	}
}

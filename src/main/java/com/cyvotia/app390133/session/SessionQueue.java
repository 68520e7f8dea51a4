/*
 * FIFO of Session objects, filled by add or by loadSessions, which reads every "session_" file in
 * the app's files directory and queues each one that loads. poll removes the oldest entry, or
 * returns null when the queue is empty.
 */
package com.cyvotia.app390133.session;

import android.content.Context;

import com.cyvotia.app390133.error.ErrorReporter;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class SessionQueue {

	private Queue sessions;
	
	public SessionQueue() {
		sessions = new ConcurrentLinkedQueue();
	}
	
	public final synchronized void add(final Session session) {
		sessions.add(session);
	}
	
	public final synchronized Session poll() {
		return (Session) sessions.poll();
	}
	
	public final synchronized void loadSessions(final Context context) {
		File[] sessionFiles = context.getFilesDir().listFiles(new SessionFileFilter());
		if( sessionFiles != null ) {
			for( File sessionFile : sessionFiles ) {
				try {
					Session session = new Session(sessionFile.getName());
					session.loadFromFile(context);
					sessions.add(session);
				} catch( Exception e ) {
					ErrorReporter.logException(e);
				}	
			}	
		}	
	}
	
	public final boolean isEmpty() {
		return sessions.isEmpty();
	}
	
}

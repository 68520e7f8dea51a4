/*
 * Holds one lazily built OrmLite open helper for the process, created by a pluggable factory on
 * first request. close drops it, so the next request builds a fresh one.
 */
package com.cyvotia.app390133.data;

import android.content.Context;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

public final class DbHelperHolder {
	
	private static final DbHelperHolder INSTANCE = new DbHelperHolder();
	public static final DbHelperHolder getInstance() { return INSTANCE; }

	private volatile OrmLiteSqliteOpenHelper helper = null;
	private SqliteOpenHelperFactory factory;
	
	private DbHelperHolder () {
		
	}

	public final void setFactory(SqliteOpenHelperFactory factory) {
		this.factory = factory;
	}
	
	/**
	 * Double-checked locking on the volatile field builds the helper once. A factory set after
	 * that has no effect until close clears the helper.
	 */
	public final OrmLiteSqliteOpenHelper getHelper(Context c) {
		if (helper == null) {
			synchronized (this) {
				if (helper == null) {
					if (factory == null) {
						factory = new ClassNameProvidedOpenHelperFactory();
					}
					helper = factory.getHelper(c);
				}
			}
		}
		return helper;
	}
	
	public final void close() {
		synchronized (this) {
			if (helper != null) {
				try {
					helper.close();
				} catch (NullPointerException e) {
					
				}
				helper = null;
			}
		}
	}
}

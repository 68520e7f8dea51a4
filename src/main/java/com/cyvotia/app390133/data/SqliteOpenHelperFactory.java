package com.cyvotia.app390133.data;

import android.content.Context;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

/**
 * Builds the ORMLite open helper that DbHelperHolder hands out.
 */
public interface SqliteOpenHelperFactory {

	OrmLiteSqliteOpenHelper getHelper(Context context);

}

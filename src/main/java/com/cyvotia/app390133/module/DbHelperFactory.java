/*
 * Creates an AppDatabaseHelper from the owning DatabaseModule's dbName and dbVersion. The fields
 * are read at each call, so the values the module sets in initialize before requesting a helper
 * are the ones used.
 */
package com.cyvotia.app390133.module;

import android.content.Context;

import com.cyvotia.app390133.data.AppDatabaseHelper;
import com.cyvotia.app390133.data.SqliteOpenHelperFactory;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

final class DbHelperFactory implements SqliteOpenHelperFactory {

    private DatabaseModule owner;

    DbHelperFactory(final DatabaseModule owner) {
        this.owner = owner;
    }

    @Override
    public OrmLiteSqliteOpenHelper getHelper(Context ctx) {
        return new AppDatabaseHelper(ctx, owner.dbName, owner.dbVersion);
    }

}

/*
 * Builds and upgrades the app's SQLite database by running XML statement scripts from the assets
 * through SqliteScriptExecutor. A fresh database gets db_create.xml and then, through onUpgrade,
 * db_update.xml. Later version bumps run db_update.xml alone. Failures to load a script are logged
 * and do not stop the helper.
 */
package com.cyvotia.app390133.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app390133.module.LoggerModule;
import com.cyvotia.app390133.error.AppWrappedException;
import com.cyvotia.app390133.error.ErrorReporter;
import com.cyvotia.app390133.script.SqliteScriptExecutor;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

public final class AppDatabaseHelper extends OrmLiteSqliteOpenHelper
{
	private String databaseName;
	private Context context;
	
	public AppDatabaseHelper(Context context, String databaseName, int databaseVersion) {
		super(context, databaseName, null, databaseVersion);
		this.context = context;
		this.databaseName = databaseName;
	}
     
    @Override
    public final void onCreate(SQLiteDatabase database, ConnectionSource connectionSource)
    {
    	LoggerModule.getLogger().info("CyvoTiaOrmLiteSqliteOpenHelper creating DB " + databaseName );
    	
    	SqliteScriptExecutor exec = new SqliteScriptExecutor(database, "db_create.xml");
    	try {
    		exec.runFromAssets(context);
    	} catch (AppWrappedException e) {
    		ErrorReporter.logException(e);
    	}
    	
    	// Passing 0 and 1 makes the newVersion > oldVersion test pass, so a new database also
    	// receives every update statement whose dependency checks allow it.
    	onUpgrade(database, connectionSource, 0, 1);
    }
  
    @Override
    public final void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion)
    {
    	LoggerModule.getLogger().info("CyvoTiaOrmLiteSqliteOpenHelper onUpgrade");

    	// The same asset runs for any upgrade, whatever the two version numbers, and the
    	// dependency checks on each statement decide which ones execute. A call with an equal or
    	// lower newVersion does nothing.
    	if (newVersion > oldVersion) {
    		
    		SqliteScriptExecutor exec = new SqliteScriptExecutor(database, "db_update.xml");
    		try {
    		    exec.runFromAssets(context);
    		} catch (AppWrappedException e) {
    			ErrorReporter.logException(e);
    		}
    	}
    }

}

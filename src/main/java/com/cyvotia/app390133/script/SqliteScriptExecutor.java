/*
 * Runs ScriptRunner statements on an open SQLiteDatabase, loading them from the asset named in the
 * constructor.
 */
package com.cyvotia.app390133.script;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public final class SqliteScriptExecutor extends AssetScriptLoader {

	private SQLiteDatabase database;
	
	public SqliteScriptExecutor(SQLiteDatabase database, String asset) {
		super(asset);
		this.database = database;
	}
	
	@Override
	public final QueryResult query(String sql) {
		 // No bind arguments are passed, so the text runs as written. The caller closes the cursor
		 // through QueryResult.close.
		 Cursor c = this.database.rawQuery(sql, null);
		 return new CursorQueryResult(c); 
	}

	@Override
	public final void executeUpdate(String sql) {
		SQLiteStatement stmt = database.compileStatement(sql);
		// Closing in finally frees the compiled statement even when execution throws. The
		// exception still propagates to runScripts.
		try {
			stmt.execute();
		} finally {
			stmt.close();
		}
	}

	@Override
	public final void executeInsert(String sql) {
        SQLiteStatement stmt = database.compileStatement(sql);
        try {
            stmt.execute();
        } finally {
            stmt.close();
        }
	}
	
}

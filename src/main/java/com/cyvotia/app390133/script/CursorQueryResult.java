/*
 * Adapts an Android Cursor to QueryResult for dependency checks.
 */
package com.cyvotia.app390133.script;

import android.database.Cursor;

public final class CursorQueryResult extends QueryResult {
	
	private Cursor cursor;
	private boolean hasRow=false;
	public CursorQueryResult(Cursor cursor) {
		this.cursor = cursor;
		// Moves to the first row at once, so hasRow is false for an empty result.
		this.hasRow= cursor.moveToFirst();
	}

	@Override
	public final boolean hasRow() {
		return hasRow;
	}

	@Override
	public final boolean nextBoolean() {
		// Reads column index 1 of the current row, then advances; hasRow turns false past the last
		// row.
		boolean val = cursor.getInt(1)==1;
		hasRow = cursor.moveToNext();
		return val;
	}

	
	@Override
	public final long nextLong() {
		long val = cursor.getLong(1);
		hasRow= cursor.moveToNext();
		return val;
	}

	@Override
	public final boolean hasColumn(String name) {
		return cursor.getColumnIndex(name) >= 0; 
	}

	@Override
	public final void close() {
		cursor.close();
	}

}

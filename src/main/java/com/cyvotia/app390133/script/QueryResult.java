/*
 * Row reader through which ScriptRunner examines dependency query results; it is closed after each
 * check.
 */
package com.cyvotia.app390133.script;

public abstract class QueryResult {

	public abstract boolean hasRow();
	
	public abstract boolean nextBoolean();
	
	public abstract long nextLong();
	
	public abstract boolean hasColumn(String name);
	
	public abstract void close();
	
}

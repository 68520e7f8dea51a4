/*
 * How ScriptRunner runs a statement: as a query, an update or an insert.
 */
package com.cyvotia.app390133.script;

public enum ExecMode {
	select, update, insert
}

/*
 * Comparisons ScriptRunner can apply to a dependency statement's query result.
 */
package com.cyvotia.app390133.script;

public enum Condition {

	equal,
	greaterthan,
	greaterthanequal,
	lessthanequal,
	lessthan,
	notequal,
	exists,
	column_exists

}

/*
 * Holds one script statement as plain mutable fields: the SQL text plus the id, dependency and
 * check attributes. Nothing is validated, so each getter returns whatever its setter last stored,
 * and every string is null until set.
 */
package com.cyvotia.app390133.script;

/**
 * One statement element of a script: its SQL text and the attributes that StatementHandler reads.
 */
public final class Statement {
	/**
	 * The depends value names the id of another statement. In the runner test, a check statement
	 * with id gt4 gates the insert whose depends is gt4.
	 */
	private String id, depends, result, type, condition, mode, runAt, columnName, text;
	/**
	 * True only for statements set as dependent. In the runner test, these are the select checks
	 * that other statements name in depends.
	 */
	private boolean dependent = false;

	public final String getId() { return id; }
	public final void setId(String id) { this.id = id; }
	public final String getDepends() { return depends; }
	public final void setDepends(String depends) { this.depends = depends; }
	public final String getResult() { return result; }
	public final void setResult(String result) { this.result = result; }
	public final String getType() { return type; }
	public final void setType(String type) { this.type = type; }
	public final String getCondition() { return condition; }
	public final void setCondition(String condition) { this.condition = condition; }
	public final String getMode() { return mode; }
	public final void setMode(String mode) { this.mode = mode; }
	public final void setRunAt(String runAt) { this.runAt = runAt; }
	public final String getColumnName() { return columnName; }
	public final void setColumnName(String columnName) { this.columnName = columnName; }
	public final String getText() { return text; }
	public final void setText(String text) { this.text = text; }
	public final boolean isDependent() { return dependent; }
	public final void setDependent(boolean dependent) { this.dependent = dependent; }
}

/*
 * Runs a set of SQL statements in map order. Each statement may be guarded by a dependent
 * statement whose query result must meet a stated condition. runScripts executes only statements
 * not marked dependent and consults checkDependency for each guard. Subclasses supply query,
 * executeUpdate and executeInsert against a real database. A misconfigured guard is logged and
 * makes its statement skip, while a guard id that cannot be found is ignored. The return value
 * counts statements that executed without throwing.
 */
package com.cyvotia.app390133.script;

import com.cyvotia.app390133.module.LoggerModule;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ScriptRunner {

	/**
	 * stmts is keyed by statement id, and runSet keeps its iteration order, so with the
	 * LinkedHashMap from StatementHandler the statements run in document order.
	 */
	public final int runScripts(Map stmts) {
		Map runSet = new LinkedHashMap();

		for (Iterator i = stmts.values().iterator(); i.hasNext();) {
			Statement stmtInfo = (Statement) i.next();
			// Dependent statements are never run directly; they are only looked up by id as
			// guards.
			if (stmtInfo.isDependent()) {
				continue;
			}
			runSet.put(stmtInfo.getId(), stmtInfo);
		}

		// A script holding only dependent statements, or none at all, returns 0 without running
		// anything.
		if (runSet.size() <= 0) {
			return 0;
		}

		boolean canRun;
		int ranCount = 0;
		for (Iterator i = runSet.values().iterator(); i.hasNext();) {
			canRun = true;

			Statement statement = (Statement) i.next();

			// The guard is looked up in the full map, because dependent statements were left out
			// of runSet.
			if (statement.getDepends() != null) {
				Statement depStatement = (Statement) stmts.get(statement
						.getDepends());
				if (depStatement != null) {
					// This call sits outside the try below, so an exception from the guard's query
					// leaves runScripts and ends the run for all later statements too.
					canRun = checkDependency(depStatement);
				} else {
					// A depends id that cannot be found leaves canRun true, so the statement runs
					// unguarded.
					LoggerModule
							.getLogger()
							.warn(
									(new StringBuilder())
											.append("Statement [")
											.append(statement.getText())
											.append("] with ID [")
											.append(statement.getId())
											.append(
													"] is said to depend on statement with ID [")
											.append(statement.getDepends())
											.append(
													"] but the latter could not be found.  The dependency will be ignored.")
											.toString());
				}
			}

			if (canRun) {
				LoggerModule.getLogger().info(
						(new StringBuilder()).append(
								"Executing script: [").append(
								statement.getText()).append("].").toString());
				try {
					// A missing or unknown mode makes valueOf throw, and select runs only as a
					// dependency; such a statement is logged as failed and not counted.
					ExecMode execMode = ExecMode.valueOf(statement.getMode());

					if (execMode.equals(ExecMode.update)) {
						executeUpdate(statement.getText());
					} else if (execMode.equals(ExecMode.insert)) {
						executeInsert(statement.getText());
					} else {
						throw new IllegalArgumentException("mode [select] runs only as a dependency");
					}

					LoggerModule.getLogger().info(
							(new StringBuilder()).append("Script: [").append(
									statement.getText()).append(
									"] executed OK.").toString());
					// Counted only after the update or insert returned without throwing.
					ranCount++;
				} catch (Exception e) {
					LoggerModule.getLogger().error(
							(new StringBuilder()).append("Script error occurred on: ")
									.append(statement.getText()).append(": ")
									.append(e.getMessage())
									.toString());
				}
			} else {
				LoggerModule.getLogger().info(
						(new StringBuilder()).append("Script: [").append(
								statement.getText()).append("] will not be executed due to a failed dependency.").toString());
			}
		}

		return ranCount;
	}

	/**
	 * Decides whether a guard's condition holds. It validates the type, condition, expected result
	 * and mode, logging and returning false on any mismatch, then runs the guard as a query and
	 * compares. Example: with type integer, condition greaterthan and result 5, a first row
	 * holding 7 at column index 1 gives true, while a row holding 5 gives false.
	 */
	private boolean checkDependency(Statement depStatement) {
		boolean canRun = true;
		// A guard not marked dependent is only warned about, and the check goes on.
		if (!depStatement.isDependent()) {
			LoggerModule
					.getLogger()
					.warn(
							(new StringBuilder())
									.append("Dependent script [")
									.append(depStatement.getText())
									.append("] with id [")
									.append(depStatement.getId())
									.append(
											"] should designate dependent=\"true\" in configuration")
									.toString());
		}
		String result = depStatement.getResult();
		// named returns null for an unknown name, so an invalid type is logged and rejected
		// instead of throwing from valueOf below.
		if ((depStatement.getType() == null)
				|| (named(ReturnType.class, depStatement.getType()) == null)) {
			LoggerModule
					.getLogger()
					.error(
							(new StringBuilder())
									.append("Dependent script [")
									.append(depStatement.getText())
									.append("] with id [")
									.append(depStatement.getId())
									.append(
											"] does not designate a valid return type [")
									.append(
											joinNames(ReturnType
													.values()))
									.append(
											"]. Statement will be ignored.")
									.toString());
			return false;
		}
		ReturnType returnType = ReturnType
				.valueOf(depStatement.getType());
		// The same test for the condition, which must name a Condition constant.
		if ((depStatement.getCondition() == null)
				|| (named(Condition.class, depStatement.getCondition()) == null)) {
			LoggerModule
					.getLogger()
					.error(
							(new StringBuilder())
									.append("Dependent script [")
									.append(depStatement.getText())
									.append("] with id [")
									.append(depStatement.getId())
									.append(
											"] does not designate a valid condition [")
									.append(
											joinNames(Condition
													.values()))
									.append("]. Statement will be ignored.")
									.toString());
			return false;
		}
		Condition condition = Condition.valueOf(depStatement
				.getCondition());
		try {
			
			// Each return type allows only some conditions: bool takes exists, equal and
			// column_exists, and integer takes the six comparisons. Any other type passes this
			// step.
			switch(returnType){
			case bool:
				Boolean.parseBoolean(result);

				switch(condition){
				case exists:
				case equal:
				case column_exists:
					break;
				default:
					LoggerModule
					.getLogger()
					.error(
							(new StringBuilder())
									.append("Dependent script [")
									.append(depStatement.getText())
									.append("] with id [")
									.append(depStatement.getId())
									.append(
											"] does not describe a valid condition [")
									.append(condition.name())
									.append(
											"] according to the return type [")
									.append(returnType.name())
									.append(
											"].  Statement will be ignored.")
									.toString());
							return false;
				}

				break;
			case integer:
				// An expected result that is not a whole number, or is null, throws here and is
				// caught below, rejecting the guard.
				Long.parseLong(result);
				
				switch(condition){
				case equal:
				case greaterthan:
				case greaterthanequal:
				case lessthan:
				case lessthanequal:
				case notequal:
					break;
				default:
					LoggerModule
					.getLogger()
					.error(
							(new StringBuilder())
									.append("Dependent script [")
									.append(depStatement.getText())
									.append("] with id [")
									.append(depStatement.getId())
									.append(
											"] does not describe a valid condition [")
									.append(condition.name())
									.append(
											"] according to the return type [")
									.append(returnType.name())
									.append(
											"].  Statement will be ignored.")
									.toString());
							return false;
				}						
				
				break;
			default:
				break;
			}
		} catch (Exception e) {
			LoggerModule
			.getLogger()
			.error(
					(new StringBuilder())
							.append("Dependent script [")
							.append(depStatement.getText())
							.append("] with id [")
							.append(depStatement.getId())
							.append(
									"] does not describe a valid return value [")
									.append(result)
									.append("] according to the return type [")
									.append(returnType.name())
									.append(
							"].  Statement will be ignored.")
							.toString());
			
			return false;
		}

		ExecMode exMode = null;
		String mode = depStatement.getMode();
		// A guard with no mode, or an unknown one, falls back to select.
		if (mode == null) {
			LoggerModule
					.getLogger()
					.warn(
							(new StringBuilder())
									.append("Dependent script [")
									.append(depStatement.getText())
									.append("] with id [")
									.append(depStatement.getId())
									.append(
											"] does not designate a valid mode [")
									.append(
											joinNames(Condition
													.values()))
									.append(
											"].  Default mode [select] will be used.")
									.toString());
			exMode = ExecMode.select;
		} else {
			if ((exMode = named(ExecMode.class, mode)) == null) {
				LoggerModule
						.getLogger()
						.warn(
								(new StringBuilder())
										.append(
												"Invalid statement mode [")
										.append(depStatement.getMode())
										.append(
												"] for dependent statement [")
										.append(depStatement.getText())
										.append("] with id [")
										.append(depStatement.getId())
										.append(
												"].   Default mode [select] will be used.")
										.toString());

				exMode = ExecMode.select;
			}
		}

		// An update-mode guard is kept here only with a bool or integer type. It is still rejected
		// further down, because only select guards are executed.
		if (exMode == ExecMode.update) {
			
			switch(returnType){
			case integer:
			case bool:
				break;
			default:
				LoggerModule
				.getLogger()
				.error(
						(new StringBuilder())
								.append("Dependent script [")
								.append(depStatement.getText())
								.append("] with id [")
								.append(depStatement.getId())
								.append(
										"] does not designate a valid return type for mode [")
								.append(exMode.name())
								.append(
										"]. Statement will be ignored.")
								.toString());
				return false;
			}		
		}

		QueryResult rs = null;

		try {
			// Only select guards are queried. rs is closed in finally whether the comparison
			// completes or throws.
			switch (exMode) {
			case select:
				LoggerModule
						.getLogger()
						.info(
								(new StringBuilder())
										.append(
												"Executing dependency script [")
										.append(depStatement.getText())
												.append("]").toString());
				rs = query(depStatement.getText());

				switch(returnType){
				case bool:
					boolean matches;
					switch(condition){
					case exists:
						// exists compares the expected boolean with whether any row came back:
						// result true needs a row, and false needs none.
						matches = Boolean.parseBoolean(result) == rs.hasRow();
						if(!matches) canRun = false;
						break;
					case equal:
						// With a row, the int at column index 1 is read as true when it equals 1
						// and compared with the expected boolean. With no rows, the guard holds
						// only when result is false.
						if(rs.hasRow()){
							matches = Boolean.parseBoolean(result) == rs.nextBoolean();
							if(!matches) canRun = false;
						
						}else{
							if(Boolean.parseBoolean(result)) canRun = false;
						}
						
						break;
					case column_exists:
						// column_exists looks at the result's column names, so it works even when
						// the query returns no rows.
						matches = Boolean.parseBoolean(result)== rs.hasColumn(depStatement.getColumnName());
						if(!matches) canRun = false;
						break;
					default:
						canRun = false;
						break;
					}
					break;
				case integer:
					long expected = Long.parseLong(result);
					long actual = 0;
					// No rows counts as 0. For example, result 0 with equal lets the statement run
					// on an empty query, while result 0 with greaterthan stops it.
					if(rs.hasRow()) actual = rs.nextLong();
					switch(condition){
					case equal:
						if(actual!= expected) canRun=false;
						break;
					case greaterthan:
						if(!(actual>expected)) canRun=false;
						break;
					case greaterthanequal:
						if(!(actual>= expected)) canRun=false;
						break;
					case lessthan:
						if(!(actual< expected)) canRun=false;
						break;
					case lessthanequal:
						if(!(actual<= expected)) canRun=false;
						break;
					case notequal:
						if(actual==expected)canRun=false;
						break;
					default:
						canRun = false;
						break;
					}					
					break;
				default:
					canRun = false;
					break;
				}
				break;
			default:
				// only select-mode dependencies can be satisfied
				canRun = false;
				break;
			}
		} finally {
			if (rs != null) {
				rs.close();
			}
		}
		return canRun;
	}

	/**
	 * Runs a guard's select and returns its rows; the caller closes the result.
	 */
	public abstract QueryResult query(String text);

	public abstract void executeUpdate(String text);

	public abstract void executeInsert(String text);

	/**
	 * The constant with this name, or null where the enum has none.
	 */
	private static <T extends Enum<T>> T named(Class<T> type, String name) {
		// Every caller rules out a null name first, because Enum.valueOf throws
		// NullPointerException for null rather than the exception caught here.
		try {
			return Enum.valueOf(type, name);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/**
	 * Joins constant names with commas and no spaces, for example select,update,insert for
	 * ExecMode.
	 */
	private static String joinNames(Enum values[]) {
		StringBuffer res = new StringBuffer();
		for (int i = 0; i < values.length; i++) {
			if (i > 0) {
				res.append(",");
			}
			res.append(values[i].name());
		}

		return res.toString();
	}

}

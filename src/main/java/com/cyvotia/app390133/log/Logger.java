/*
 * Abstract logging contract with debug, info, warn and error levels, where warn and error can also
 * carry a Throwable cause.
 */
package com.cyvotia.app390133.log;

public abstract class Logger {
	public abstract boolean isDebugEnabled();

	public abstract void debug(String info);

	public abstract void error(String info);

	public abstract void errorWithCause(String info, Throwable e);

	public abstract void info(String info);

	public abstract void warn(String info);

	public abstract void warnWithCause(String info, Throwable e);
}

package com.cyvotia.app390133.error;

import com.cyvotia.app390133.SystemManager;
import com.cyvotia.app390133.log.Logger;
import com.cyvotia.app390133.module.LoggerModule;

/**
 * Centralized point for handling exceptions
 * 
 */
public final class ErrorReporter
{
	/**
	 * Logs a throwable and hands it to the feeds, if there are any
	 * 
	 * @param e
	 */
	public static final void logException(Throwable e)
	{
		// Feeds are told first, even when no logger exists yet.
		if (SystemManager.getInstance().getAnalyticsTracker() != null)
			SystemManager.getInstance().getAnalyticsTracker().reportError(e);
		
		// The logger can be null early in startup, so printStackTrace is the fallback there.
		Logger logger = LoggerModule.getLogger();
		if(logger != null)
			logger.errorWithCause(e.getMessage(), e);
		else
			e.printStackTrace();

		
	}

	/**
	 * Log an error
	 * 
	 * @param message
	 *            description of the error
	 * @param cause
	 *            the cause of the error, if any
	 */
	public static final void logError(String message, Throwable cause)
	{
		// Unlike logException, this does not check for a null logger or notify feeds.
		LoggerModule.getLogger().warnWithCause(message, cause);
	}

	/**
	 * Abstraction for warnings
	 * 
	 * @param message
	 * @param e
	 */
	public static final void logWarning(String message, Throwable e)
	{
		// Only the message of e is logged, not its stack trace.
		LoggerModule.getLogger().warn(message + ":" + e.getMessage());
	}
}

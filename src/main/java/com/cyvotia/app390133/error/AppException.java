package com.cyvotia.app390133.error;

/**
 * Top level application exception
 * 
 */
public class AppException extends Exception
{
	/**
	 * Constructor
	 */
	public AppException()
	{
	}

	/**
	 * Constructor
	 * 
	 * @param e
	 *            the cause of this exception
	 */
	public AppException(Throwable e)
	{
		// Keeps e as the cause, so getCause and printed stack traces include it.
		super(e);
	}
}

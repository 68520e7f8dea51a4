package com.cyvotia.app390133.error;

/**
 * Application exception that can wrap a cause
 * 
 */
public final class AppWrappedException extends AppException
{
	/**
	 * Constructor
	 */
	public AppWrappedException()
	{
		// No message and no cause, so getMessage returns null.
		super();
	}

	/**
	 * Constructor
	 * 
	 * @param e
	 *            the cause of this exception
	 */
	public AppWrappedException(Throwable e)
	{
		// The cause is kept, so stack traces show both exceptions.
		super(e);
	}
}

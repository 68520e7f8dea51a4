/*
 * Renders a throwable's full stack trace, including its causes, into a string.
 */
package com.cyvotia.app390133.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public final class StackTraces
{
	
	public static final String getStackTraceString(Throwable e)
	{
		// The message is only a starting value and is replaced by the printed trace.
		String stackTrace = e.getMessage();
		Writer sWriter = new StringWriter();
		PrintWriter pWriter = new PrintWriter(sWriter, true);
		e.printStackTrace(pWriter);
		try
		{
			// Writer.flush declares IOException, so the catch is required for this Writer-typed
			// variable.
			pWriter.flush();
			sWriter.flush();
			stackTrace = sWriter.toString();
		}
		catch (IOException ignored)
		{    
		}
		
		return stackTrace;
	}

}

/*
 * Tests strings for being null, whitespace-only, or the literal word null in any letter case.
 */
package com.cyvotia.app390133.util;

public final class Strings
{
	
	public static final boolean isBlank(String str)
	{
		return str == null || str.trim().length() == 0;
	}

	public static final boolean isNullOrBlank(String str)
	{
		if (isBlank(str))
		{
			return true;
		}
		
		// For example, " NULL " counts as blank here but not for isBlank.
		return str.trim().equalsIgnoreCase("null");
	}
	
}

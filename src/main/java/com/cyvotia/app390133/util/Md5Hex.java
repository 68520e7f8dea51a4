/*
 * Computes the lowercase hex MD5 of a string, two digits per byte, and returns an empty string if
 * MD5 is unavailable.
 */
package com.cyvotia.app390133.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.cyvotia.app390133.error.ErrorReporter;

public final class Md5Hex
{
	
	public static final String md5Hex(String in)
	{
		String out = "";
		try
		{
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(in.getBytes());
			byte hash[] = digest.digest();
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < hash.length; i++) 
			{
				// 0xFF & turns a negative byte such as -1 into 255. Values below 0x10 get a
				// leading zero, so 0x0a becomes 0a, keeping the result at 32 characters.
				if ( (0xff & hash[i]) < 0x10) {
					sb.append("0").append(Integer.toHexString((0xFF & hash[i])));
				}
				else
				{
					sb.append(Integer.toHexString(0xFF & hash[i]));
				}
			}
				
			out = sb.toString();
		} 
		catch (NoSuchAlgorithmException e)
		{
			ErrorReporter.logException(e);
		} 
		
		return out;
	}

}

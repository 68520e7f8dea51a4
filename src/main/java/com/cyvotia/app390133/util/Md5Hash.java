/*
 * Turns strings into 32-character lowercase hex MD5 strings through one shared MessageDigest
 * created when the class loads.
 */
package com.cyvotia.app390133.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.cyvotia.app390133.error.ErrorReporter;

public final class Md5Hash
{ 
	private static MessageDigest digest = null;
     
	static 
	{
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			ErrorReporter.logException(e);
		}     
	}
     
	public static String md5Hash(String message) 
	{
		// Falls back to the input when MD5 is unavailable
		String hashword = message;
		
		try
		{
			// Tries again to create the digest if the static initializer failed.
			if(digest == null)
			{
				digest = MessageDigest.getInstance("MD5");
			}
			
			// getBytes uses the platform default charset, so the hash of non-ASCII text depends on
			// it.
			byte[] hash = digest.digest(message.getBytes());
			// BigInteger drops leading zero bytes, so a digest starting with 0x00 yields fewer
			// than 32 digits and the loop pads with zeros.
			hashword = new BigInteger(1, hash).toString(16);
			
			while(hashword.length() < 32)
			{
				hashword = "0" + hashword;
			}
			
		} 
		catch (NoSuchAlgorithmException e)
		{
			ErrorReporter.logException(e);
		}
		
		return hashword;
	}
}

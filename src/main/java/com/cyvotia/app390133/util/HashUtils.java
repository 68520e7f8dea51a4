package com.cyvotia.app390133.util;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Base64 (NO_WRAP) coding for the cache files and hex MD5 hashes.
 */
public final class HashUtils
{

	public static final String encode(byte[] data)
	{
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static final byte[] encodeToBytes(byte[] data)
	{
		return Base64.encode(data, Base64.NO_WRAP);
	}

	/**
	 * Characters outside the Base64 alphabet, such as a line's trailing newline, are skipped.
	 */
	public static final byte[] decode(String data)
	{
		return Base64.decode(data, Base64.NO_WRAP);
	}

	public static final String decodeToString(String data)
	{
		return new String(decode(data));
	}

	public static final String hash(byte[] data)
	{
		try
		{
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data))
			{
				sb.append(Integer.toHexString(0x100 | (b & 0xff)).substring(1));
			}
			return sb.toString();
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
	}
}

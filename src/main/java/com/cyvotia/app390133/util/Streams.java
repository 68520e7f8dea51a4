/*
 * Reads a whole character stream, decoded with the named charset, either as one string or as an
 * array of lines. Neither method closes the stream, so the caller keeps ownership.
 */
package com.cyvotia.app390133.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

public final class Streams
{
	
	public static final String readText(InputStream in, String charsetName) throws IOException
	{
		String out = "";
		// A null stream gives an empty string instead of an exception.
		if(in != null)
		{
			StringBuilder builder = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, charsetName));
			String line;
			while((line = reader.readLine()) != null)
			{
				builder.append(line);
				// readLine strips line endings, so each line gets a newline back. As a result,
				// CRLF input comes out as LF, and a final line without a newline gains one.
				builder.append("\n");
			}
			
			out = builder.toString();
		}
		
		return out;
	}

	public static final String[] readLines(InputStream in, String charsetName) throws IOException
	{
		// Unlike readText, a null stream yields null here.
		String[] out = null;
		if(in != null)
		{
			List<String> lines = new LinkedList<String>();
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, charsetName));
			String line;
			while((line = reader.readLine()) != null)
			{
				// Each entry keeps its trailing newline.
				lines.add(line + "\n");
			}
			
			out = lines.toArray(new String[lines.size()]);
		}
		
		return out;
	}

}

/*
 * Reads a whole stream as UTF-8 text and parses it as a single JSON object.
 */
package com.cyvotia.app390133.util;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class Json
{
	
	public static final JSONObject readJson(InputStream in) throws IOException, JSONException
	{
		// A null stream reads as an empty string, which JSONObject rejects with JSONException.
		String json = Streams.readText(in, "UTF-8");
		return new JSONObject(json);
	}

}

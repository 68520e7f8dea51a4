/*
 * Turns integer result codes into text: either a fixed name from MESSAGES or, when a resource id
 * is registered for the code, a string resource resolved through an Android Context. Both tables
 * are filled once in the static initializer and only read after that. Only RESULT_FAIL_ codes have
 * resource ids, so success codes and the generic FAIL code always fall back to the plain name.
 */
package com.cyvotia.app390133.cache;

import android.content.Context;

import com.cyvotia.app390133.R;

import java.util.Map;
import java.util.TreeMap;

public final class ResultCodes {

	/**
	 * Integer code to Integer string-resource id; every key here also appears in MESSAGES.
	 */
	private static final Map RESOURCE_IDS = new TreeMap();
	private static Map MESSAGES ;

  static {
    MESSAGES = new TreeMap();
		RESOURCE_IDS.put(Integer.valueOf(268435457), Integer.valueOf(R.string.RESULT_FAIL_NOT_FOUND));
		RESOURCE_IDS.put(Integer.valueOf(268435472), Integer.valueOf(R.string.RESULT_FAIL_OUT_OF_MEMORY));
		RESOURCE_IDS.put(Integer.valueOf(268435473), Integer.valueOf(R.string.RESULT_FAIL_IO_ERROR));
		RESOURCE_IDS.put(Integer.valueOf(268435712), Integer.valueOf(R.string.RESULT_FAIL_UNKNOWN));
		RESOURCE_IDS.put(Integer.valueOf(268439552), Integer.valueOf(R.string.RESULT_FAIL_TIMEOUT));
		RESOURCE_IDS.put(Integer.valueOf(268439553), Integer.valueOf(R.string.RESULT_FAIL_INVALID_URL));
		RESOURCE_IDS.put(Integer.valueOf(268435713), Integer.valueOf(R.string.RESULT_FAIL_NO_PROVIDER));
		RESOURCE_IDS.put(Integer.valueOf(268439568), Integer.valueOf(R.string.RESULT_FAIL_DATA_TOO_LARGE));
		RESOURCE_IDS.put(Integer.valueOf(268439569), Integer.valueOf(R.string.RESULT_FAIL_INTERNAL_ERROR));
		RESOURCE_IDS.put(Integer.valueOf(268435729), Integer.valueOf(R.string.RESULT_FAIL_BAD_FEED));
    RESOURCE_IDS.put(Integer.valueOf(268439824), Integer.valueOf(R.string.RESULT_FAIL_NO_CONNECTION));

    // Names for every known code, including the success codes that have no localized string.
    MESSAGES.put(Integer.valueOf(268435456), "FAIL");
    MESSAGES.put(Integer.valueOf(16777216), "SUCCESS");
    MESSAGES.put(Integer.valueOf(17895697), "RESULT_NEW");
    MESSAGES.put(Integer.valueOf(16777217), "RESULT_SUCCESS");
    MESSAGES.put(Integer.valueOf(16777232), "RESULT_SUCCESS_CACHE");
    MESSAGES.put(Integer.valueOf(16777233), "RESULT_SUCCESS_FILE");
    MESSAGES.put(Integer.valueOf(268435457), "RESULT_FAIL_NOT_FOUND");
    MESSAGES.put(Integer.valueOf(268435472), "RESULT_FAIL_OUT_OF_MEMORY");
    MESSAGES.put(Integer.valueOf(268435473), "RESULT_FAIL_IO_ERROR");
    MESSAGES.put(Integer.valueOf(268435712), "RESULT_FAIL_UNKNOWN");
    MESSAGES.put(Integer.valueOf(268435713), "RESULT_FAIL_NO_PROVIDER");
    MESSAGES.put(Integer.valueOf(268439568), "RESULT_FAIL_DATA_TOO_LARGE");
    MESSAGES.put(Integer.valueOf(268439552), "RESULT_FAIL_TIMEOUT");
    MESSAGES.put(Integer.valueOf(268439553), "RESULT_FAIL_INVALID_URL");
    MESSAGES.put(Integer.valueOf(268439569), "RESULT_FAIL_INTERNAL_ERROR");
    MESSAGES.put(Integer.valueOf(268435729), "RESULT_FAIL_BAD_FEED");
    MESSAGES.put(Integer.valueOf(268439824), "RESULT_FAIL_NO_CONNECTION");
  }
  
  /**
   * Returns null for any code missing from MESSAGES, for example 0.
   */
  public static final String getDescription(int code) {
    return (String) MESSAGES.get(Integer.valueOf(code));
  }
  
  /**
   * Looks the code up in RESOURCE_IDS. On a hit it resolves the string through the context;
   * otherwise it falls back to getDescription, so an unknown code yields null. Example: 268435457
   * gives the R.string.RESULT_FAIL_NOT_FOUND text, while 16777217 gives "RESULT_SUCCESS".
   */
  public static final String getLocalizedDescription(Context context, int code) {
	return RESOURCE_IDS.get(Integer.valueOf(code)) != null ? context.getString(((Integer)RESOURCE_IDS.get(Integer.valueOf(code))).intValue()) : getDescription(code);
  }

}

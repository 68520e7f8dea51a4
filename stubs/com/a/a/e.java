// Stand-in for the Flurry analytics SDK (its shipped obfuscated class com.a.a.e): plain, sends nothing; records sessions and errors.
package com.a.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Flurry agent: a(ctx, key) opens a session, a(ctx) ends it, a(id, message, class) logs an error. */
public final class e {
    public static boolean sessionOpen;
    public static String apiKey;
    public static int sessionsStarted;
    /** Each error as {id, message, errorClass}. */
    public static final List<String[]> errors = new ArrayList<String[]>();

    public static void a(Context context, String key) {
        apiKey = key;
        sessionOpen = true;
        sessionsStarted++;
    }

    public static void a(Context context) {
        sessionOpen = false;
    }

    public static void a(String errorId, String message, String errorClass) {
        errors.add(new String[] {errorId, message, errorClass});
    }
}

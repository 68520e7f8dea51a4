/*
 * Accepts only regular files whose names start with "session_", the prefix Session gives its
 * files.
 */
package com.cyvotia.app390133.session;

import java.io.File;
import java.io.FileFilter;

public final class SessionFileFilter implements FileFilter {
	
	
	
	public final boolean accept(final File pathname) {
		return pathname.isFile() && pathname.getName().startsWith("session_");
	}
	
	
}

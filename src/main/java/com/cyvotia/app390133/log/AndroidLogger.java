package com.cyvotia.app390133.log;

import android.util.Log;

/** Real logger, uses android log level stuff */
public final class AndroidLogger extends Logger {
	/**
	 * Messages at or above this level are written under the tag "CyvoTia". At 1, every level is
	 * written.
	 */
	private int level = 1; // 1 = debug, 2 = info, 3 = warn, 4 = error

	public final boolean isDebugEnabled() {
		return level <= 1;
	}

	public final void debug( final String info ) {
		if( level <= 1 ) { 
			Log.d("CyvoTia", info);
		}
	}

	public final void error( final String info ) {
		if( level <= 4 ) {
			Log.e("CyvoTia", info);
		}
	}

	public final void errorWithCause( final String info, final Throwable e ) {
		if( level <= 4 ) {
			Log.e("CyvoTia", info, e);
		}
	}

	public final void info( final String info ) {
		if( level <= 2 ) {
			Log.i("CyvoTia", info);
		}
	}

	public final void warn( final String info ) {
		if( level <= 3 ) {
			Log.w("CyvoTia", info);
		}
	}

	public final void warnWithCause( final String info, final Throwable e ) {
		if( level <= 3 ) { 
			Log.w("CyvoTia", info, e);
		}
	}

	public final void reset() {
		// Restores the level to 1, which logs everything.
		level = 1;	
	}
}

/*
 * Wraps the Module lifecycle in a started flag so initialize runs only while stopped and release
 * only while started. start stores initialize's result, so a module whose initialize returns false
 * stays unstarted and is initialized again on the next start. The lifecycle callbacks and release
 * do nothing here.
 */
package com.cyvotia.app390133.module;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

/**
 * Abstract base class to protect implementations from receiving invokations on
 * invalid states, such as double initialization and premature release.
 */
public abstract class ModuleBase implements Module {

	private boolean started = false;

	public ModuleBase() {
	}

	public final void start(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException {
		if (!started) {
			// If initialize throws, started stays false.
			started = initialize(context);
		}
	}

	public final void stop(Context context) throws IOException {
		if (started) {
			// Cleared before release, so a release that throws still leaves the module stopped and
			// a second stop does nothing.
			started = false;
			release(context);
		}
	}

	public void onStart(Context context) {
	}

	public void onStop(Context context) {
	}

	public void onPause(Context context) {
	}

	public void onResume(Context context) {
	}

	protected void release(Context context) throws IOException {
	}

	public boolean isRequired() {
		return true;
	}

	protected abstract boolean initialize(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException;

}

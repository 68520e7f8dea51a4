package com.cyvotia.app390133.module;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

/**
 * Defines an app-wide application module with a start/stop lifecycle.
 * {@link ModuleBase} provides a base implementation.
 */
public interface Module {

    /**
     * Tells whether the module is required; ModuleBase returns true unless a subclass overrides
     * it.
     */
    public boolean isRequired();

    /**
     * Declares the config, IO and reflection failures a module's start may throw.
     */
    public void start(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException;

    public void stop(Context context) throws IOException;

    public void onPause(Context context);

    public void onResume(Context context);

    public void onStart(Context context);

    public void onStop(Context context);

}

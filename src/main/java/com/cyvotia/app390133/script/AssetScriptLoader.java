/*
 * Reads a named XML asset into a ScriptConfig and runs its statements through ScriptRunner.
 */
package com.cyvotia.app390133.script;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import com.cyvotia.app390133.error.AppWrappedException;
import com.cyvotia.app390133.error.ErrorReporter;

public abstract class AssetScriptLoader extends ScriptRunner {
    private String assetName;

    public AssetScriptLoader(String name) {
        assetName = name;
    }


    /**
     * Any failure opening or parsing the asset is wrapped in AppWrappedException, while a failure
     * closing the stream is only logged. The result is the count of executed statements from
     * runScripts.
     */
    public final int runFromAssets(Context c) throws AppWrappedException {
    	ScriptConfig cfg = null;
        InputStream is = null;		
		try {
			is = c.getAssets().open(assetName);
			cfg = ScriptConfig.parse(is);
		} catch (Exception e) {
			throw new AppWrappedException(e);
		} finally {
			 if (is != null) {
				 try {
					is.close();
				} catch (IOException e) {
					ErrorReporter.logException(e);
				}
			 }
		}
		
        return cfg != null ? runScripts(cfg.getStatements()) : -1;
    }

}

/*
 * Sets up the database helper through DbHelperHolder and starts a TrimTask in the background once
 * a helper exists. initialize fixes dbName and dbVersion first, because DbHelperFactory reads them
 * when the holder asks it for a helper. The module is optional. release stops the task, closes the
 * holder and clears the DAO cache.
 */
package com.cyvotia.app390133.module;

import android.content.Context;

import com.cyvotia.app390133.SystemManager;
import com.cyvotia.app390133.data.DbHelperHolder;
import com.cyvotia.app390133.error.ErrorReporter;
import com.cyvotia.app390133.feed.TrimTask;
import com.cyvotia.app390133.util.HashUtils;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;

import java.io.IOException;

/**
 * Loads and wires the database connector and starts a background task on load.
 */
public final class DatabaseModule extends ModuleBase {

    /**
     * Package-private so DbHelperFactory can read them.
     */
    String dbName;
    int dbVersion;
    private TrimTask trimTask = null;
    private OrmLiteSqliteOpenHelper helper;
    private boolean randomName = false;

    @Override
    public boolean isRequired() {
        return false;
    }

    @Override
    protected boolean initialize(Context context) {
        boolean ret = true;

        // The version defaults to 1 and the name to cyvotia.db when the settings are absent.
        dbVersion = SystemManager.getInstance().getConfigModule().getConfigManager().getInt("db.version", 1);
        if (randomName) {
            // With randomName the name is a hash of a random number, so it differs on each start,
            // and no trim task is started.
            dbName = HashUtils.hash(String.valueOf(Math.random()).getBytes());
        } else {
            dbName = SystemManager.getInstance().getConfigModule().getConfigManager().getString("db.name", "cyvotia.db");
        }
        DbHelperHolder.getInstance().setFactory(new DbHelperFactory(this));
        helper = DbHelperHolder.getInstance().getHelper(context);
        if (helper != null && !randomName) {
            // A task left from an earlier start is cancelled so only one runs.
            if (trimTask != null) {
                trimTask.cancel(true);
            }
            trimTask = new TrimTask();
            trimTask.execute(context);
        }
        // A null helper returns false, so ModuleBase leaves the module unstarted and a later start
        // tries again.
        if (helper == null) {
            ret = false;
        }
        return ret;
    }

    @Override
    protected void release(Context context) throws IOException {
        // Errors from cancelling or closing are logged, not thrown, and the DAO cache is cleared
        // in every case.
        try {
            if (trimTask != null) {
                trimTask.cancel(true);
                trimTask = null;
            }
            DbHelperHolder.getInstance().close();
        } catch (Exception e) {
            ErrorReporter.logException(e);
        } finally {
            DaoManager.clearCache();
        }
        super.release(context);
    }

    public OrmLiteSqliteOpenHelper getHelper() {
        return helper;
    }

}

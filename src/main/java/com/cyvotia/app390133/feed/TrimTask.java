package com.cyvotia.app390133.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app390133.SystemManager;
import com.cyvotia.app390133.error.ErrorReporter;

import java.sql.SQLException;

/**
 * An asynchronous task that trims the stored entries down to the configured maximum.
 *
 */
public final class TrimTask extends AsyncTask<Context, Void, Void>
{

    /** Trims the entries, using the "max.entries" setting (default 100). */
    @Override
    protected final Void doInBackground(Context... context)
    {
        try
        {
            // Needs at least one Context, and only the first is used. Exceptions other than
            // SQLException are not caught here.
            EntryTrimmer trimmer = new EntryTrimmer(context[0]);
            trimmer.trimEntries(SystemManager.getInstance().getConfigModule().getConfigManager().getInt("max.entries", 100));   
        }
        catch (SQLException e)
        {
            ErrorReporter.logException(e);
        }
        
        return null;
        
    }

}

package com.cyvotia.app390133.data;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

/**
 * Leaves the helper class to OpenHelperManager, which takes it from the open_helper_classname resource.
 */
public final class ClassNameProvidedOpenHelperFactory implements SqliteOpenHelperFactory {

	@Override
	public final OrmLiteSqliteOpenHelper getHelper(Context context) {
		return OpenHelperManager.getHelper(context);
	}

}

/*
 * Starts the process-wide services once and keeps the application and its database session
 * reachable from static code.
 */
package com.beldevik.mitra.base;

import android.app.Application;

import com.beldevik.mitra.data.DbOpenHelper;
import com.beldevik.mitra.data.table.DaoMaster;
import com.beldevik.mitra.data.table.DaoSession;
import com.beldevik.mitra.utils.MitraReleaseTree;

import timber.log.Timber;

/**
 * The application: plants the log tree and opens the greenDAO session the screens share.
 */
public class BaseApp extends Application {
    private static BaseApp instance;

    private DaoSession daoSession;

    public static BaseApp getInstance() {
        // Null until onCreate has run.
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Timber.plant(new MitraReleaseTree());
        // newSession() uses the session identity scope, so an entity loaded twice through this
        // session is the same object.
        daoSession = new DaoMaster(new DbOpenHelper(this, "mitra-dao.db").getWritableDb()).newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}

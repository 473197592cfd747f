/*
 * Timber tree that writes log calls to Android's Log at a reduced set of levels.
 */
package com.beldevik.mitra.utils;

import android.util.Log;

import timber.log.Timber;

public class MitraReleaseTree extends Timber.Tree {

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        switch (priority) {

            // VERBOSE, DEBUG, INFO and ASSERT all come out at debug level; only WARN and ERROR
            // keep their own level.
            case Log.VERBOSE:
                // Only tag and message reach Log; the Throwable argument is not passed on.
                Log.d(tag, message);
                break;
            case Log.DEBUG:
                Log.d(tag, message);
                break;
            case Log.INFO:
                Log.d(tag, message);
                break;

            case Log.WARN:
                Log.w(tag, message);
                break;
            case Log.ERROR:
                Log.e(tag, message);
                break;
            case Log.ASSERT:
                Log.d(tag, message);
                break;
            default:
                //not logging anything.
        }

    }
}

// Stand-in for Google Play services (not served by any registry here): a result worked out on
// this device when it is asked for.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public final class PendingResult<R extends Result> {
    private final Callable<R> work;

    public PendingResult(Callable<R> work) {
        this.work = work;
    }

    /** Blocks until the result is there; the work here never takes as long as the time given. */
    public R await(long time, TimeUnit unit) {
        try {
            return work.call();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Delivers the result on the main thread. */
    public void setResultCallback(ResultCallback<? super R> callback) {
        // Runs the work on the caller's thread, whereas the real call never blocks.
        R result = await(0, TimeUnit.MILLISECONDS);
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
    }
}

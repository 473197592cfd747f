/*
 * Starts Glide image requests for an activity through the app's typed request manager.
 */
package com.beldevik.mitra.base;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * The entry point Glide's generator writes for MyAppGlideModule: the same as Glide.with, but the
 * RequestManager handed back is a GlideRequests.
 */
public final class GlideApp {
    private GlideApp() {
    }

    @NonNull
    public static GlideRequests with(@NonNull Activity activity) {
        // The cast holds only because Glide builds its request managers as GlideRequests.
        return (GlideRequests) Glide.with(activity);
    }
}

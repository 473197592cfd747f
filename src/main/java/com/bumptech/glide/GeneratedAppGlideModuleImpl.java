/*
 * Bridges Glide's startup to the app's MyAppGlideModule by forwarding options, component
 * registration and the manifest-parsing setting to a single instance made at construction. Glide
 * looks for this class by its name in this package.
 */
package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.beldevik.mitra.base.MyAppGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's generator writes for the app's MyAppGlideModule; Glide loads it by this name.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final MyAppGlideModule appGlideModule;

    GeneratedAppGlideModuleImpl() {
        appGlideModule = new MyAppGlideModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    /**
     * An empty set means no library Glide module is excluded.
     */
    @NonNull
    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @NonNull
    @Override
    GeneratedRequestManagerFactory getRequestManagerFactory() {
        return new GeneratedRequestManagerFactory();
    }
}

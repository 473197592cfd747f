package com.beldevik.mitra.base;

import com.bumptech.glide.request.RequestOptions;

/**
 * The request options Glide's generator writes for MyAppGlideModule; GlideRequests keeps its
 * default options as these.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}

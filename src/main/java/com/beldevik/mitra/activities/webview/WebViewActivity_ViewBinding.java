/*
 * Fills WebViewActivity's wvScreen from a layout and empties it again on unbind.
 */
package com.beldevik.mitra.activities.webview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beldevik.mitra.R;

/**
 * Binds wvScreen from the given root view; unbind() clears it so the activity is not held.
 */
public class WebViewActivity_ViewBinding implements Unbinder {
    private WebViewActivity target;

    @UiThread
    public WebViewActivity_ViewBinding(WebViewActivity target) {
        // The one-argument form searches the activity's decor view, so setContentView must have
        // run first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
        this.target = target;

        // Throws if the layout has no wvScreen or it is not a WebView.
        target.wvScreen = Utils.findRequiredViewAsType(source, R.id.wvScreen, "field 'wvScreen'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WebViewActivity target = this.target;
        // Calling unbind twice is an error, because the first call already dropped the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.wvScreen = null;
    }
}

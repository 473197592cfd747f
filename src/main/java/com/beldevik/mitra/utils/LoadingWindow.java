/*
 * Shows a title-less dialog with the loading_window layout over a transparent window, as the app's
 * busy spinner.
 */
package com.beldevik.mitra.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.beldevik.mitra.R;

/**
 * The loading dialog DialogUtils shares: a spinner over the screen while a request runs.
 */
public class LoadingWindow extends Dialog {

    public LoadingWindow(Context context) {
        super(context);
        // Must come before setContentView, since Android refuses window features once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.loading_window);
        // Removes the dialog's default background, so only the layout itself is drawn over the
        // screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}

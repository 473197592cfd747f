/*
 * Receives a positive-button click together with the Dialog it came from.
 */
package com.beldevik.mitra.utils;

import android.app.Dialog;

public interface CallbackOneDialog {

    public void onPositiveClick(Dialog dialog);
}

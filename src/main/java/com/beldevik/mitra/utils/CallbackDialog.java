/*
 * Receives negative and positive button clicks, each with its Dialog.
 */
package com.beldevik.mitra.utils;

import android.app.Dialog;

public interface CallbackDialog {

    public void onNegativeClick(Dialog dialog);

    public void onPositiveClick(Dialog dialog);
}

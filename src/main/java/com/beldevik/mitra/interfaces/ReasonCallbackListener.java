/*
 * The dialog comes with the reason, so the receiver can close it.
 */
package com.beldevik.mitra.interfaces;

import android.app.Dialog;

/**
 * The reason typed into the feedback dialog, when it is sent.
 */
public interface ReasonCallbackListener {
    void onSubmit(Dialog dialog, String reason);
}

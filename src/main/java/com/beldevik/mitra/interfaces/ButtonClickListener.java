/*
 * The single action a custom message dialog's button triggers.
 */
package com.beldevik.mitra.interfaces;

/**
 * The action button of a custom message dialog.
 */
public interface ButtonClickListener {
    void posClickListener();
}

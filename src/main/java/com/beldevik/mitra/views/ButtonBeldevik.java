/*
 * An AppCompat button with only the XML-inflation constructor, used from layouts.
 */
package com.beldevik.mitra.views;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * The app's button.
 */
public class ButtonBeldevik extends AppCompatButton {
    public ButtonBeldevik(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

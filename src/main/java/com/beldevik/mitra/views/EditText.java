/*
 * An AppCompat edit text with only the XML-inflation constructor, used from layouts.
 */
package com.beldevik.mitra.views;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * The app's text field.
 */
public class EditText extends AppCompatEditText {
    public EditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Subclasses the AppCompat auto-complete field with only the XML-inflation constructor, so it is
 * created from layouts.
 */
package com.beldevik.mitra.views;

import android.content.Context;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;

/**
 * The app's text field with suggestions.
 */
public class AutoCompleteEditText extends AppCompatAutoCompleteTextView {
    public AutoCompleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

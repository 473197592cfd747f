/*
 * Draws the text in the system sans-serif-light family, replacing any font family set in XML.
 */
package com.beldevik.mitra.views;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The app's text in its light weight.
 */
public class LightTextView extends AppCompatTextView {
    public LightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
    }
}

/*
 * An AppCompat text view with only the XML-inflation constructor; it keeps the default typeface.
 */
package com.beldevik.mitra.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The app's text in its regular weight.
 */
public class RegularTextView extends AppCompatTextView {
    public RegularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

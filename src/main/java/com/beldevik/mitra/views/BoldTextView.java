/*
 * Turns whatever typeface the XML attributes set into its bold style, keeping the family.
 */
package com.beldevik.mitra.views;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The app's text in its bold weight.
 */
public class BoldTextView extends AppCompatTextView {
    public BoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getTypeface already reflects the XML attributes here, because super has applied them.
        setTypeface(Typeface.create(getTypeface(), Typeface.BOLD));
    }
}

/*
 * An AppCompat check box with only the XML-inflation constructor, used from layouts.
 */
package com.beldevik.mitra.views;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

/**
 * The app's check box.
 */
public class CheckBox extends AppCompatCheckBox {
    public CheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

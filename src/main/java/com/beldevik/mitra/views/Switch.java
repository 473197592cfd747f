/*
 * An AppCompat switch with only the XML-inflation constructor, used from layouts.
 */
package com.beldevik.mitra.views;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * The app's switch.
 */
public class Switch extends SwitchCompat {
    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

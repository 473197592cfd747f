// Stand-in for AVLoadingIndicatorView (not served by any registry here): the platform's
// indeterminate progress spinner, usable in layouts.
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar {
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This stub ignores the library's indicatorName and indicatorColor attributes.
        setIndeterminate(true);
    }
}

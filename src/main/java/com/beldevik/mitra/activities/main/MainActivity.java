package com.beldevik.mitra.activities.main;

import android.os.Bundle;

import com.beldevik.mitra.R;
import com.beldevik.mitra.base.ui.BaseActivity;

/**
 * The screen after login.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}

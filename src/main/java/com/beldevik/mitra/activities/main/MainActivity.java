/*
 * Builds the main screen: a toolbar without a title over a pager of three tabs, whose titles come
 * from string resources. Other screens return here through newIntent, which can reuse the running
 * instance instead of starting another.
 */
package com.beldevik.mitra.activities.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.beldevik.mitra.R;
import com.beldevik.mitra.base.ui.BaseActivity;
import com.beldevik.mitra.fragments.profile.ProfileFragment;
import com.beldevik.mitra.fragments.tab_order.FinishFragment;
import com.beldevik.mitra.fragments.tab_order.NonFinishFragment;

/**
 * The screen after login: the active orders, the finished orders and the profile, one tab each.
 * All three stay loaded, so the profile (which stores the vendor's name for the chat) loads at
 * once.
 */
public class MainActivity extends BaseActivity {

    /**
     * clearTop brings back the running main screen over the screens opened from it.
     */
    public static Intent newIntent(Context context, boolean clearTop) {
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP removes the screens above a running main screen and SINGLE_TOP hands that
        // instance the intent instead of creating it again; without clearTop a new instance is
        // started.
        if (clearTop) intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));
        // The action bar title is turned off; the only titles shown come from getPageTitle.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        String[] titles = {getString(R.string.tab_active_orders), getString(R.string.tab_finished_orders),
                getString(R.string.tab_profile)};
        ViewPager viewPager = findViewById(R.id.viewPager);
        // A limit of titles.length - 1, here 2, keeps both other pages alive from any page, so
        // with three pages none is ever destroyed while the screen lives.
        viewPager.setOffscreenPageLimit(titles.length - 1);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 is the active orders, 1 the finished orders and any other the
                // profile; the pager asks only for positions below getCount.
                return position == 0 ? new NonFinishFragment() : position == 1 ? new FinishFragment() : new ProfileFragment();
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
    }
}

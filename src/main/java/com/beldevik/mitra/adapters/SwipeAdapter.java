/*
 * Feeds a ViewPager with one page per layout resource id in the array it was given. Each page is
 * inflated on demand and added to the container, and the inflated View itself serves as the page
 * key. That is why isViewFromObject compares identities and destroyItem removes the object as a
 * View.
 */
package com.beldevik.mitra.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SwipeAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private int[] layouts;

    public SwipeAdapter(Context context, int[] layouts) {
        this.context = context;
        this.layouts = layouts;
    }

    @Override
    public int getCount() {
        return layouts.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Fetched on each call from the stored context; only the latest inflater is kept in the
        // field.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without attaching, so addView below adds it to the container exactly once.
        View view = layoutInflater.inflate(layouts[position], container,false);
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

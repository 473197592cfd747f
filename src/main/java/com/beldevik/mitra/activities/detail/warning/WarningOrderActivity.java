/*
 * Shows a three-page swipeable intro for an order, with a row of dots marking the current page and
 * one action button. The button moves the pager forward one page at a time. On the last page it
 * opens DetailPesananActivity with the transaction id from the launching intent and closes itself.
 * The page-change listener and the button share positionpage, so the dot colours and the button
 * label follow the page whether the user swiped or tapped.
 */
package com.beldevik.mitra.activities.detail.warning;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beldevik.mitra.R;
import com.beldevik.mitra.activities.detail.DetailPesananActivity;
import com.beldevik.mitra.adapters.SwipeAdapter;
import com.beldevik.mitra.base.ui.BaseActivity;
import com.beldevik.mitra.views.ButtonBeldevik;

public class WarningOrderActivity extends BaseActivity {

    @BindView(R.id.vpIntro)
    ViewPager vpIntro;
    @BindView(R.id.btnAction)
    ButtonBeldevik btnAction;
    @BindView(R.id.layoutDots)
    LinearLayout dotsLayout;

    private SwipeAdapter adapter;
    private TextView[] dots;
    private int[] layouts;

    /**
     * Index of the page being shown. onPageSelected keeps it current, including when the button
     * itself moves the pager.
     */
    private int positionpage = 0;
    /**
     * Stays null if the launching intent had no transaction_id, and is then forwarded as null.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_warning_order);
        ButterKnife.bind(this);

        if (getIntent().hasExtra("transaction_id")) {
            id = getIntent().getStringExtra("transaction_id");
        }

        // Order of the pages shown to the user. Its length also sets how many dots are drawn and
        // which index counts as the last page.
        layouts = new int[]{
                R.layout.intro_2,
                R.layout.intro_1,
                R.layout.intro_3};

        // Must run after layouts is assigned, because the dot count comes from layouts.length.
        addBottomDots(0);

        adapter = new SwipeAdapter(this, layouts);
        vpIntro.setAdapter(adapter);

        vpIntro.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                positionpage = position;
                addBottomDots(position);

                // With three layouts, index 2 is the last page, so the label becomes OK there and
                // goes back to the next string when the user swipes back.
                if (position == layouts.length - 1) {
                    //last page. make button text to OK
                    btnAction.setText("OK");
                } else {
                    btnAction.setText(getString(R.string.next));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Removes and recreates the whole dot row on each call instead of recolouring the existing
     * dots. currentPage must be a valid index into layouts.
     */
    private void addBottomDots(int currentPage) {
        dots = new TextView[layouts.length];

        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(getResources().getColor(R.color.grey_3));
            dotsLayout.addView(dots[i]);
        }

        if (dots.length > 0) {
            dots[currentPage].setTextColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    @OnClick(R.id.btnAction)
    public void onViewClicked() {
        // On the last page, e.g. positionpage 2 of 3, this leaves the intro. Otherwise it advances
        // one page, and setCurrentItem fires onPageSelected, which refreshes the dots and the
        // label.
        if (positionpage == layouts.length - 1) {
            Intent intent = new Intent(WarningOrderActivity.this, DetailPesananActivity.class);
            intent.putExtra("transaction_id", id);
            startActivity(intent);
            finish();
        } else {
            positionpage = positionpage + 1;
            vpIntro.setCurrentItem(positionpage);
        }
    }
}

/*
 * Opens the warning screen for the new order and walks its three intro pages with the single
 * action button. The test expects that button to read OK on the last page, and a final tap to
 * start the order detail for the same transaction id and finish the warning screen.
 */
package com.beldevik.mitra.activities.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.beldevik.mitra.R;
import com.beldevik.mitra.activities.detail.warning.WarningOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WarningOrderActivityTest {

    @Test
    public void threeIntroPagesLeadToTheOrder() {
        WarningOrderActivity warning = Robolectric.buildActivity(WarningOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WarningOrderActivity.class)
                        .putExtra("transaction_id", DetailPesananActivityTest.NEW_ORDER)).setup().get();
        Button next = warning.findViewById(R.id.btnAction);
        ViewPager pages = warning.findViewById(R.id.vpIntro);
        // The adapter must hold exactly three pages, so two taps reach index 2, the last one.
        assertEquals(3, pages.getAdapter().getCount());

        DetailPesananActivityTest.tap(next);
        DetailPesananActivityTest.tap(next);
        assertEquals(2, pages.getCurrentItem());
        assertEquals("OK", next.getText().toString());
        DetailPesananActivityTest.tap(next);

        // The started intent is read from the shadow, since Robolectric does not actually launch
        // the next activity.
        Intent detail = shadowOf(warning).getNextStartedActivity();
        assertEquals(DetailPesananActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(DetailPesananActivityTest.NEW_ORDER, detail.getStringExtra("transaction_id"));
        assertTrue(warning.isFinishing());
    }
}

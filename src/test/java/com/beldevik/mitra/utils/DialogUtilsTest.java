/*
 * Checks DialogUtils' two helpers on a plain Robolectric activity: the warning dialog built from
 * optional texts and a callback, and the loading window kept in the static DialogUtils.loading
 * field. Because that field is shared across tests, the second test ends by dismissing its window.
 */
package com.beldevik.mitra.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.beldevik.mitra.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilsTest {
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    @Test
    public void warningDialogHidesMissingPartsAndHandsItsButtonsToTheCallback() {
        List<Dialog> positiveClicks = new ArrayList<>();
        // A null content and a null negative label hide those views rather than showing them
        // empty.
        Dialog dialog = new DialogUtils(activity).buildDialogWarning("Judul", null, "Ya", null, new CallbackDialog() {
            @Override
            public void onPositiveClick(Dialog d) {
                positiveClicks.add(d);
            }

            @Override
            public void onNegativeClick(Dialog d) {
            }
        });
        dialog.show();

        assertEquals("Judul", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.content).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.bt_negative).getVisibility());
        assertEquals("Ya", ((TextView) dialog.findViewById(R.id.bt_positive)).getText().toString());

        dialog.findViewById(R.id.bt_positive).performClick();
        // The callback receives the very dialog that was clicked.
        assertEquals(List.of(dialog), positiveClicks);
        // The buttons leave closing to the callback.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void oneLoadingWindowIsSharedUntilItIsDismissed() {
        DialogUtils.loadLoading(activity);
        LoadingWindow first = DialogUtils.loading;
        // A second call while a window is showing reuses it.
        DialogUtils.loadLoading(activity);
        assertSame(first, DialogUtils.loading);
        assertTrue(first.isShowing());

        DialogUtils.dissmisLoading();
        // The field is cleared only after the main looper runs, so it is checked after idling.
        ShadowLooper.idleMainLooper();
        assertNull(DialogUtils.loading);
        DialogUtils.loadLoading(activity);
        assertNotNull(DialogUtils.loading);
        assertTrue(DialogUtils.loading != first);

        // A window that closed with its screen, not through dissmisLoading, is replaced.
        DialogUtils.loading.dismiss();
        DialogUtils.loadLoading(Robolectric.setupActivity(Activity.class));
        assertTrue(DialogUtils.loading.isShowing());
        // The window is dismissed at the end because the static field would otherwise carry it
        // into later tests.
        DialogUtils.dissmisLoading();
    }
}

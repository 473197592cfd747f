package com.beldevik.mitra.fragments;

import static com.beldevik.mitra.ApiStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldevik.mitra.ApiStandIn;
import com.beldevik.mitra.R;
import com.beldevik.mitra.activities.detail.DetailPesananActivity;
import com.beldevik.mitra.activities.detail.DetailPesananActivityTest;
import com.beldevik.mitra.activities.login.LoginActivity;
import com.beldevik.mitra.activities.main.MainActivity;
import com.beldevik.mitra.data.DatabaseHandler;
import com.beldevik.mitra.data.SharedPref;
import com.beldevik.mitra.fragments.tab_order.FinishFragment;
import com.beldevik.mitra.fragments.tab_order.NonFinishFragment;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderTabsTest {
    @Rule
    public ApiStandIn api = new ApiStandIn();

    private final Application app = RuntimeEnvironment.getApplication();
    private SharedPref pref;

    @Before
    public void signIn() throws Exception {
        pref = ApiStandIn.signIn("budi@mitra.test", "rahasia123");
    }

    /**
     * Finds the tab's fragment by class among those attached to the activity and returns the view
     * with the given id from its layout; fails the test if no such fragment is attached.
     */
    static RecyclerView list(MainActivity main, Class<? extends Fragment> tab, int id) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) return fragment.getView().findViewById(id);
        }
        throw new AssertionError("no " + tab.getSimpleName());
    }

    static String status(RecyclerView list, int position) {
        list.measure(0, 0);
        // Laid out 5000 tall so view holders are bound even for the thirteenth row of the paging
        // test.
        list.layout(0, 0, 1000, 5000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvStatusServis)).getText().toString();
    }

    @Test
    public void theTabsListStoredNewOrdersAndTheServersOrdersAndRefresh() throws Exception {
        // One stored order is still new; two others were cancelled meanwhile and leave the table.
        DatabaseHandler.getInstance(app).saveTransactionId("5d1d00000000000000000005");
        DatabaseHandler.getInstance(app).saveTransactionId(DetailPesananActivityTest.NEW_ORDER);
        DatabaseHandler.getInstance(app).saveTransactionId("5d1d00000000000000000007");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RecyclerView active = list(main, NonFinishFragment.class, R.id.rvPesanan);
        RecyclerView finished = list(main, FinishFragment.class, R.id.rvPesananFinish);
        // Waits for at least the expected counts, then a further second, so that any late load
        // would show up before the exact counts are asserted.
        waitFor(() -> active.getAdapter().getItemCount() >= 3 && finished.getAdapter().getItemCount() >= 4);
        long settled = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > settled);
        assertEquals(3, active.getAdapter().getItemCount());
        assertEquals(4, finished.getAdapter().getItemCount());
        assertEquals("new order", status(active, 0));
        assertEquals("waiting", status(active, 1));
        assertEquals("success", status(finished, 0));

        // Another device took the new order meanwhile; a pull to refresh shows it.
        ApiStandIn.call("POST", "ac_vendor_logs/", pref.getToken(),
                "vendor=x&ac_transaction=" + DetailPesananActivityTest.NEW_ORDER + "&notes=&action=decline");
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipePesanan);
        // The refresh listener is read from the private field by reflection and onRefresh is
        // called directly, the same callback a pull gesture triggers.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitFor(() -> active.getAdapter().getItemCount() == 2);
        // The refresh leaves two active orders and empties the stored-id table, since the declined
        // order was the last stored id still new.
        assertTrue(DatabaseHandler.getInstance(app).getListTransaction().isEmpty());

        ((ViewGroup) active.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mrItem)).getChildAt(0).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailPesananActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("5d1d00000000000000000002", detail.getStringExtra("id"));
    }

    @Test
    public void aRunningCountdownIsClearedOnlyWhenItsOrderIsGone() throws Exception {
        pref.setRunningIdTransaction(DetailPesananActivityTest.ON_PROGRESS);
        pref.setFinishCountdownOrder(System.currentTimeMillis() + 3600000L);
        MainActivity listed = Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> list(listed, NonFinishFragment.class, R.id.rvPesanan).getAdapter().getItemCount() == 2);
        // The running order is among the two listed, so its id and countdown are kept.
        assertEquals(DetailPesananActivityTest.ON_PROGRESS, pref.getRunningIdTransaction());

        // An id the server does not return stands for an order that is gone, so opening the screen
        // again must clear both the countdown and the running id.
        pref.setRunningIdTransaction("5d1d000000000000000000ff");
        MainActivity gone = Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> pref.getFinishCountdownOrder() == 0);
        assertEquals(null, pref.getRunningIdTransaction());
    }

    @Test
    public void aRefusedSessionReturnsToLogin() throws Exception {
        pref.setToken("expired");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        waitFor(main::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(app.getString(R.string.error_code_403), ShadowToast.getTextOfLatestToast());
    }
}

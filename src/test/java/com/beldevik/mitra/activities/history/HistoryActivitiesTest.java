package com.beldevik.mitra.activities.history;

import static com.beldevik.mitra.ApiStandIn.waitFor;
import static com.beldevik.mitra.activities.detail.DetailPesananActivityTest.answer;
import static com.beldevik.mitra.activities.detail.DetailPesananActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.beldevik.mitra.ApiStandIn;
import com.beldevik.mitra.R;
import com.beldevik.mitra.activities.history.transaction.HistoryTransactionActivity;
import com.beldevik.mitra.activities.login.LoginActivity;
import com.beldevik.mitra.activities.topup.history.HistoryTopupActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivitiesTest {
    @Rule
    public ApiStandIn api = new ApiStandIn();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A RecyclerView binds no view holders until it is measured and laid out; the 1000 by 3000 box
     * is tall enough to bind the rows these tests read, otherwise findViewHolderForAdapterPosition
     * returns null.
     */
    private static String row(RecyclerView list, int position, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void transactionHistoryListsTheSkillsPaymentLogs() throws Exception {
        ApiStandIn.signIn("budi@mitra.test", "rahasia123");
        Activity history = Robolectric.setupActivity(HistoryTransactionActivity.class);
        RecyclerView list = history.findViewById(R.id.rvHistoryTransaction);
        // Two payment logs are expected, the first an income shown with a plus sign and the second
        // a deduction with a minus sign.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("+ Rp 150.000", row(list, 0, R.id.tvAmountTransaction));
        assertEquals("- Rp 15.000", row(list, 1, R.id.tvAmountTransaction));
        assertEquals("Dewi Lestari", row(list, 0, R.id.tvNameCustomer));
        assertEquals("Riwayat Transaksi", ((TextView) history.findViewById(R.id.titleWithBack)).getText().toString());
    }

    @Test
    public void topupHistoryListsTheVendorsTopups() throws Exception {
        ApiStandIn.signIn("budi@mitra.test", "rahasia123");
        Activity history = Robolectric.setupActivity(HistoryTopupActivity.class);
        RecyclerView list = history.findViewById(R.id.rvHistoryOrder);
        // Three top-ups are expected, the newest first, as its id and the deduction type on row 0
        // show.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("#5d2000000000000000000003", row(list, 0, R.id.tvIdTopup));
        assertEquals("Pengurangan Saldo", row(list, 0, R.id.tvTypeTopup));
        assertEquals("Penambahan Saldo", row(list, 1, R.id.tvTypeTopup));
        assertEquals("pending", row(list, 1, R.id.tvStatus));
    }

    @Test
    public void emptyHistoriesSaySo() throws Exception {
        // This vendor has no entries in either history, so both screens fill their no-result text
        // with their own message.
        ApiStandIn.signIn("rina@mitra.test", "rahasia123");
        Activity transactions = Robolectric.setupActivity(HistoryTransactionActivity.class);
        Activity topups = Robolectric.setupActivity(HistoryTopupActivity.class);
        // Both texts start empty and are set only after each load returns, so a non-empty text
        // marks each load as done.
        waitFor(() -> ((TextView) transactions.findViewById(R.id.tvContentNoResult)).getText().length() > 0
                && ((TextView) topups.findViewById(R.id.tvContentNoResult)).getText().length() > 0);
        assertEquals(app.getString(R.string.no_transaction_history), ((TextView) transactions.findViewById(R.id.tvContentNoResult)).getText().toString());
        assertEquals(app.getString(R.string.no_topup_history), ((TextView) topups.findViewById(R.id.tvContentNoResult)).getText().toString());
    }

    @Test
    public void aFailedLoadOffersARetry() throws Exception {
        // With the server stopped before the screen opens, the load fails and a dialog with a
        // positive retry button appears.
        api.stop();
        Activity history = Robolectric.setupActivity(HistoryTopupActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.bt_positive) != null);
        api.start();
        // The restarted server knows no session yet.
        ApiStandIn.signIn("budi@mitra.test", "rahasia123");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_positive));
        RecyclerView list = history.findViewById(R.id.rvHistoryOrder);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void aBlankSkillEndsTheSession() throws Exception {
        // The skill is blanked before the screen opens, and a blank skill makes the screen ask to
        // log out instead of loading.
        ApiStandIn.signIn("budi@mitra.test", "rahasia123").setSkill("");
        Activity history = Robolectric.setupActivity(HistoryTransactionActivity.class);
        answer(R.string.title_logout, R.id.bt_positive);
        // Polls because the login screen is started only after the dialog's positive answer is
        // handled.
        waitFor(() -> shadowOf(history).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Checks that the active-order list loads ten orders first and asks for the next page when
 * scrolled to its end. The API rule serves a seed file enlarged with eleven copies of a waiting
 * order, so the running order falls on the second page. The test also shows the running-order
 * countdown survives the first page not listing its order.
 */
package com.beldevik.mitra.fragments;

import static com.beldevik.mitra.ApiStandIn.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.beldevik.mitra.ApiStandIn;
import com.beldevik.mitra.R;
import com.beldevik.mitra.activities.detail.DetailPesananActivityTest;
import com.beldevik.mitra.activities.main.MainActivity;
import com.beldevik.mitra.data.SharedPref;
import com.beldevik.mitra.fragments.tab_order.NonFinishFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderPagingTest {
    @Rule
    public ApiStandIn api = new ApiStandIn(manyWaitingOrders());

    /** The seed data with eleven more waiting orders: thirteen active orders in all, two pages. */
    private static String manyWaitingOrders() {
        try {
            JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/api/data.json")))).getAsJsonObject();
            JsonArray transactions = data.getAsJsonArray("transactions");
            // The second seed transaction is the waiting order used as the template for every
            // copy.
            JsonObject waiting = transactions.get(1).getAsJsonObject();
            for (int i = 10; i < 21; i++) {
                JsonObject copy = waiting.deepCopy();
                // i runs from 10 to 20, eleven copies, and the two-digit suffix keeps every new id
                // the same length and distinct.
                copy.addProperty("_id", "5d1d0000000000000000a0" + i);
                copy.addProperty("date", "2019-08-" + i);
                transactions.add(copy);
            }
            // The file lives in a temporary location and is deleted when the JVM exits.
            File file = File.createTempFile("many-orders", ".json");
            file.deleteOnExit();
            Files.write(file.toPath(), data.toString().getBytes());
            return file.getPath();
        } catch (IOException e) {
            // A field initializer cannot throw a checked exception, so the read or write failure
            // is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void scrollingToTheEndAsksTheNextPage() throws Exception {
        SharedPref pref = ApiStandIn.signIn("budi@mitra.test", "rahasia123");
        // The running order is on the second page, so the first one does not end its countdown.
        pref.setRunningIdTransaction(DetailPesananActivityTest.ON_PROGRESS);
        pref.setFinishCountdownOrder(System.currentTimeMillis() + 3600000L);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RecyclerView active = OrderTabsTest.list(main, NonFinishFragment.class, R.id.rvPesanan);
        // The first page holds ten of the thirteen active orders.
        waitFor(() -> active.getAdapter().getItemCount() == 10);
        // Still set after the first page, showing the countdown is not cleared just because its
        // order is not yet loaded.
        assertEquals(DetailPesananActivityTest.ON_PROGRESS, pref.getRunningIdTransaction());

        // Scrolling to the last loaded position, index 9, triggers the next page request.
        active.scrollToPosition(9);
        waitFor(() -> active.getAdapter().getItemCount() == 13);
        // The in-progress order ends up last, at index 12 of thirteen.
        assertEquals("on progress", OrderTabsTest.status(active, 12));
    }
}

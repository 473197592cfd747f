/*
 * Checks that the local database table of incoming order ids keeps duplicates in insertion order,
 * counts them, and that both the single and the whole-table delete remove rows.
 */
package com.beldevik.mitra.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

    @Test
    public void storesListsAndDeletesIncomingOrderIds() {
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        db.saveTransactionId("t1");
        db.saveTransactionId("t2");
        db.saveTransactionId("t1");
        // Saving the same id twice keeps two rows, so the list and the size both count three.
        assertEquals(Arrays.asList("t1", "t2", "t1"), db.getListTransaction());
        assertEquals(3, db.getTransactionSize());

        db.deleteSingleTransaction("t1");
        // deleteSingleTransaction removes every row with that id, so both t1 rows go.
        assertEquals(Arrays.asList("t2"), db.getListTransaction());

        db.deleteTableTransaction();
        assertTrue(db.getListTransaction().isEmpty());
    }
}

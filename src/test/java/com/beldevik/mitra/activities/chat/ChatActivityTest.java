/*
 * Runs the chat screen of one order against Firebase Realtime Database. The vendor sends a
 * message, then a customer message is written straight under the same order's chat node. The test
 * checks that both show, each in its own bubble layout. It also checks that tapping the customer's
 * photo opens the image URL in the web view screen.
 */
package com.beldevik.mitra.activities.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.beldevik.mitra.R;
import com.beldevik.mitra.activities.detail.DetailPesananActivityTest;
import com.beldevik.mitra.activities.webview.WebViewActivity;
import com.beldevik.mitra.data.SharedPref;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Test
    public void theVendorAndTheCustomerExchangeMessagesOfOneOrder() {
        Application app = RuntimeEnvironment.getApplication();
        // The sender name is stored in SharedPref before the screen opens.
        SharedPref.getInstance(app).setName("Budi Santoso");
        // The extras carry the order whose chat this is and the other party's name, which becomes
        // the title.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent(app, ChatActivity.class)
                .putExtra("id", "order-chat-1").putExtra("name_chat", "Siti Rahma")).setup().get();
        RecyclerView messages = chat.findViewById(R.id.rvChat);

        ((TextView) chat.findViewById(R.id.etMessage)).setText("Saya berangkat sekarang");
        DetailPesananActivityTest.tap(chat.findViewById(R.id.btnSend));
        // The sent message appears right away and the input field is emptied.
        assertEquals(1, messages.getAdapter().getItemCount());
        assertEquals("", ((TextView) chat.findViewById(R.id.etMessage)).getText().toString());

        // The customer's app writes beside it in the same order's chat.
        Map<String, String> reply = new HashMap<>();
        reply.put("name", "Siti Rahma");
        reply.put("text", "Ini foto unitnya");
        reply.put("from", "customer");
        reply.put("timestamp", String.valueOf(System.currentTimeMillis()));
        reply.put("image_url", "http://localhost:8089/uploads/unit.jpg");
        // push() adds the message under chat/<order>/data; the screen's list grows to two, so it
        // listens at that path.
        FirebaseDatabase.getInstance().getReference("chat").child("order-chat-1").child("data").push().setValue(reply);
        // Runs the main looper so the database callback reaches the adapter.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, messages.getAdapter().getItemCount());

        // Without measure and layout the RecyclerView makes no view holders, and
        // findViewHolderForAdapterPosition would return null.
        messages.measure(0, 0);
        messages.layout(0, 0, 1000, 2000);
        View mine = messages.findViewHolderForAdapterPosition(0).itemView;
        // The vendor's own message uses the self layout; the one marked "customer" uses the
        // stranger layout.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_item_self).getVisibility());
        assertEquals("Saya berangkat sekarang", ((TextView) mine.findViewById(R.id.tv_message)).getText().toString());
        View theirs = messages.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, theirs.findViewById(R.id.ll_item_stranger).getVisibility());
        assertEquals("Siti Rahma", ((TextView) chat.findViewById(R.id.titleWithBack)).getText().toString());

        theirs.findViewById(R.id.iv_photo_stranger).performClick();
        Intent photo = shadowOf(chat).getNextStartedActivity();
        // The photo's URL travels to the web view screen in the urlLinkWeb extra, and the web view
        // loads it as given.
        assertEquals("http://localhost:8089/uploads/unit.jpg", photo.getStringExtra("urlLinkWeb"));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, photo).setup().get();
        assertEquals("http://localhost:8089/uploads/unit.jpg", shadowOf((WebView) page.findViewById(R.id.wvScreen)).getLastLoadedUrl());
    }
}

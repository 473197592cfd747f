/*
 * Shows and sends the messages of one order's chat. onCreate builds the list, then attaches
 * messagesListener to the chat node chosen by the order id extra, and every change of that node
 * rebuilds the whole list and scrolls to the newest message. The send button pushes a new child
 * under the same node, which the listener then brings back into the list, so the screen never adds
 * a sent message by itself. onDestroy detaches the listener that onCreate attached.
 */
package com.beldevik.mitra.activities.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.beldevik.mitra.R;
import com.beldevik.mitra.activities.webview.WebViewActivity;
import com.beldevik.mitra.adapters.ChatAdapter;
import com.beldevik.mitra.base.ui.BaseActivity;
import com.beldevik.mitra.data.SharedPref;
import com.beldevik.mitra.models.Message;
import com.beldevik.mitra.utils.Constant;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat of one order with its customer, kept in the realtime database under
 * chat/{order id}/data. The vendor sends text messages; a photo opens in WebViewActivity.
 */
public class ChatActivity extends BaseActivity implements ChatAdapter.ItemClickListener {

    /**
     * The data child of this order's chat; both the listener and the send button work on it.
     */
    private DatabaseReference messages;
    private ChatAdapter adapter;
    private RecyclerView rvChat;

    /**
     * Reads the whole node on each change, not only the new child, so edited or removed messages
     * show too; adapter and rvChat must be set before this is registered.
     */
    private final ValueEventListener messagesListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot snapshot) {
            List<Message> data = new ArrayList<>();
            for (DataSnapshot child : snapshot.getChildren()) {
                // With no ordering asked for, children come in key order, and push keys grow with
                // time, so older messages come first.
                data.add(child.getValue(Message.class));
            }
            adapter.updateData(data);
            // An empty chat skips the scroll, which would otherwise ask for position -1.
            if (!data.isEmpty()) rvChat.scrollToPosition(data.size() - 1);
        }

        @Override
        public void onCancelled(DatabaseError error) {
            showToast("error", error.getMessage());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Assigned before the adapter is built, because the adapter receives it.
        sharedPref = SharedPref.getInstance(this);
        setupToolbar(R.id.toolbar, getIntent().getStringExtra(Constant.NAME_CHAT), true);

        adapter = new ChatAdapter(this, new ArrayList<>(), sharedPref);
        adapter.setClickListener(this);
        rvChat = findViewById(R.id.rvChat);
        rvChat.setLayoutManager(new LinearLayoutManager(this));
        rvChat.setAdapter(adapter);

        messages = FirebaseDatabase.getInstance().getReference(Constant.FirebaseDatabaseKey.chat)
                .child(getIntent().getStringExtra(Constant.ID_TRANSACTION))
                .child(Constant.FirebaseDatabaseKey.data);
        // Registered only after the adapter exists, since the first callback can come at once with
        // the messages already stored.
        messages.addValueEventListener(messagesListener);

        EditText etMessage = findViewById(R.id.etMessage);
        findViewById(R.id.btnSend).setOnClickListener(v -> {
            String text = getTrimmedText(etMessage);
            // Empty input sends nothing and leaves the field as it is.
            if (text.isEmpty()) return;
            // The sender type is always vendor, and the time is the device clock in milliseconds,
            // stored as its decimal string.
            messages.push().setValue(new Message(sharedPref.getName(), text, "vendor",
                    String.valueOf(System.currentTimeMillis())));
            etMessage.setText("");
        });
    }

    @Override
    protected void onDestroy() {
        // Without this, the database would keep calling the listener, and through it the adapter,
        // after the screen is gone.
        messages.removeEventListener(messagesListener);
        super.onDestroy();
    }

    @Override
    public void onPhotoClick(Message m) {
        openPhoto(m);
    }

    @Override
    public void onPhotoStrangerClick(Message m) {
        openPhoto(m);
    }

    /** The customer's name from their messages titles the chat. */
    @Override
    public void setupToolbar(Message m) {
        setupToolbar(R.id.toolbar, m.getName(), true);
    }

    /**
     * The vendor's photos and the customer's photos open the same way, by image URL in
     * WebViewActivity.
     */
    private void openPhoto(Message m) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra(Constant.URL_LINK_WEB, m.getImage_url());
        startActivity(intent);
    }
}

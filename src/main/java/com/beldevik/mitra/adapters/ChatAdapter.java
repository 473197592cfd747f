/*
 * Shows chat messages in a RecyclerView, where each row holds both a "self" and a "stranger" half.
 * Only one half is made visible, chosen by comparing the message's name with the name stored in
 * SharedPref. onBindViewHolder fills both halves with the text, the time and a Glide image. An
 * optional ItemClickListener receives photo taps and a setupToolbar call for "customer" messages.
 */
package com.beldevik.mitra.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.beldevik.mitra.R;
import com.beldevik.mitra.data.SharedPref;
import com.beldevik.mitra.models.Message;
import com.beldevik.mitra.utils.DateUtil;

import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {


    private List<Message> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Context context;
    private SharedPref sharedPref;

    // data is passed into the constructor
    public ChatAdapter(Context context, List<Message> data, SharedPref sharedPref) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
        this.sharedPref = sharedPref;
    }

    // inflates the row layout from xml when needed
    @Override
    public ChatAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_message, parent, false);
        return new ChatAdapter.ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(ChatAdapter.ViewHolder holder, int position) {
        // Final so the click lambdas below capture this row's message, not whatever sits at this
        // position later.
        final Message m = mData.get(position);
        holder.messageText.setText(m.getText());
        // The timestamp is a string parsed on every bind; a non-numeric value throws
        // NumberFormatException here.
        holder.timeText.setText(DateUtil.getRelativeDateTimeString(Long.parseLong(m.getTimestamp())));
        holder.strangerMessageText.setText(m.getText());
        holder.strangerTimeText.setText(DateUtil.getRelativeDateTimeString(Long.parseLong(m.getTimestamp())));

        // Exactly one half shows: equal names make the self half visible and hide the stranger
        // half, and any other name does the reverse. A null message name throws
        // NullPointerException.
        holder.selfLayout.setVisibility(m.getName().equals(sharedPref.getName()) ? View.VISIBLE : View.GONE);
        holder.strangerLayout.setVisibility(m.getName().equals(sharedPref.getName()) ? View.GONE : View.VISIBLE);

        // A null URL hides both photos; the else branch must restore them because recycled holders
        // keep their old visibility.
        if(m.getImage_url() == null) {
            holder.photoImage.setVisibility(View.GONE);
            holder.strangerPhotoImage.setVisibility(View.GONE);
        } else {
            // recycled rows may have hidden the photos before
            holder.photoImage.setVisibility(View.VISIBLE);
            holder.strangerPhotoImage.setVisibility(View.VISIBLE);
        }

        // Reattached on each bind so a recycled row reports its current message; mClickListener is
        // read at click time, not bind time.
        holder.photoImage.setOnClickListener(v -> {
            if (mClickListener != null) mClickListener.onPhotoClick(m);
        });
        holder.strangerPhotoImage.setOnClickListener(v -> {
            if (mClickListener != null) mClickListener.onPhotoStrangerClick(m);
        });

        // Fires on every bind of a "customer" message, so it can repeat as rows scroll back in; it
        // is skipped if no listener is set yet.
        if(m.getFrom().equals("customer") && mClickListener != null) {
            mClickListener.setupToolbar(m);
        }

        // Both image views load the same URL, showing the placeholder until it arrives.
        Glide.with(context)
                .applyDefaultRequestOptions(new RequestOptions().placeholder(context.getResources().getDrawable(R.drawable.placeholder)))
                .load(m.getImage_url())
                .into(holder.photoImage);

        Glide.with(context)
                .applyDefaultRequestOptions(new RequestOptions().placeholder(context.getResources().getDrawable(R.drawable.placeholder)))
                .load(m.getImage_url())
                .into(holder.strangerPhotoImage);
    }

    /**
     * Empties and refills the list object given to the constructor, then redraws every row.
     */
    public void updateData(List<Message> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView messageText, timeText,strangerMessageText, strangerTimeText;
        ImageView photoImage, strangerPhotoImage;
        LinearLayout selfLayout, strangerLayout;

        ViewHolder(View itemView) {
            super(itemView);
            messageText = itemView.findViewById(R.id.tv_message);
            timeText = itemView.findViewById(R.id.tv_time);
            strangerMessageText = itemView.findViewById(R.id.tv_message_stranger);
            strangerTimeText = itemView.findViewById(R.id.tv_time_stranger);
            photoImage = itemView.findViewById(R.id.iv_photo);
            strangerPhotoImage =  itemView.findViewById(R.id.iv_photo_stranger);
            selfLayout = itemView.findViewById(R.id.ll_item_self);
            strangerLayout = itemView.findViewById(R.id.ll_item_stranger);

        }

    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // callbacks for photo clicks and toolbar setup
    public interface ItemClickListener {
        void onPhotoClick(Message m);
        void onPhotoStrangerClick(Message m);
        void setupToolbar(Message m);
    }

}

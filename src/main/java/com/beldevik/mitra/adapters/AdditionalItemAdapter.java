/*
 * Binds additional order items into rows showing name, approval status, unit price, quantity and
 * denomination. Each row has a delete button that reports the tapped item to a listener. An item's
 * own status string picks both its label and its color, while the adapter-wide status decides
 * whether delete buttons show. updateData refills the list given to the constructor and redraws
 * every row.
 */
package com.beldevik.mitra.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.beldevik.mitra.R;
import com.beldevik.mitra.network.model.AdditionalItem;
import com.beldevik.mitra.utils.Helper;

import java.util.ArrayList;
import java.util.List;

public class AdditionalItemAdapter extends RecyclerView.Adapter<AdditionalItemAdapter.ViewHolder> {

    private Context context;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private ArrayList<AdditionalItem> mData;
    /**
     * Status of the whole set of items rather than of one item; it only decides whether delete
     * buttons are visible.
     */
    private String status;

    // data is passed into the constructor
    public AdditionalItemAdapter(Context context, ArrayList<AdditionalItem> data, String status, ItemClickListener itemClickListener) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
        this.mClickListener = itemClickListener;
        this.status = status;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_additional, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the textview in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final AdditionalItem additionalItem = mData.get(position);
        holder.nameView.setText(additionalItem.name);
        // The label checks "reject" before "pending", case-insensitively and by substring, and
        // anything else reads as approved; e.g. "PENDING" gives "Menunggu Konfirmasi" and "done"
        // gives "Disetujui".
        String stat = additionalItem.status.toLowerCase().trim().contains("reject") ?
                "Tidak Disetujui": additionalItem.status.toLowerCase().trim().contains("pending") ?
                "Menunggu Konfirmasi" : "Disetujui";
        holder.statusView.setText(stat);
        // The color checks "pending" first, so a status containing both words, such as "pending
        // reject", gets the rejected label but the pending color.
        holder.statusView.setTextColor(additionalItem.status.toLowerCase().trim().contains("pending") ?
                context.getResources().getColor(R.color.new_order)
                : additionalItem.status.toLowerCase().trim().contains("reject") ?
                context.getResources().getColor(R.color.cancel_order)
                : context.getResources().getColor(R.color.success_order)
        );
        holder.priceView.setText("@ " + Helper.formatingNumber(additionalItem.price));
        holder.amountView.setText("x " + additionalItem.quantity);
        holder.denominationView.setText(additionalItem.denomination);
        // Delete shows only when the adapter status contains "progress", e.g. "in progress";
        // otherwise the button takes no space in the row.
        holder.deleteButton.setVisibility(status.toLowerCase().contains("progress") ? View.VISIBLE : View.GONE);
        holder.deleteButton.setOnClickListener(view -> {
            // Passes the position captured at bind time, and a null listener makes the tap do
            // nothing.
            if(mClickListener != null) mClickListener.onItemClick(additionalItem, position);
        });
    }

    public void updateData(List<AdditionalItem> newData){
        // Changes the list passed to the constructor in place, so the caller's reference sees the
        // new items.
        this.mData.clear();
        this.mData.addAll(newData);
        notifyDataSetChanged();
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, statusView, priceView, amountView, denominationView;
        MaterialRippleLayout deleteButton;

        ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvNameItem);
            statusView = itemView.findViewById(R.id.tvStatusItem);
            priceView = itemView.findViewById(R.id.tvPriceSatuan);
            amountView = itemView.findViewById(R.id.tvAmount);
            denominationView = itemView.findViewById(R.id.tvDenomination);
            deleteButton = itemView.findViewById(R.id.btDeleteItem);
        }
    }

    // receives clicks on an item's delete button
    public interface ItemClickListener {
        void onItemClick(AdditionalItem additionalItem, int position);
    }
}

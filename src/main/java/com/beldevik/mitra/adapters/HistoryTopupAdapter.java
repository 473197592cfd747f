/*
 * Lists balance top-up records in a RecyclerView, one inflated row per HistoryTopupModel.
 * onBindViewHolder picks a strip colour from the status and a label and text colour from the type.
 * It fills the amount, the date, the "#"-prefixed id and the raw status text. updateData replaces
 * the list contents and redraws every row.
 */
package com.beldevik.mitra.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldevik.mitra.R;
import com.beldevik.mitra.network.model.HistoryTopupModel;
import com.beldevik.mitra.network.model.HistoryTransactionModel;
import com.beldevik.mitra.utils.Helper;

import java.util.List;

public class HistoryTopupAdapter extends RecyclerView.Adapter<HistoryTopupAdapter.ViewHolder> {


    private List<HistoryTopupModel> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Context context;

    // data is passed into the constructor
    public HistoryTopupAdapter(Context context, List<HistoryTopupModel> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public HistoryTopupAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_topup_history, parent, false);
        return new HistoryTopupAdapter.ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(HistoryTopupAdapter.ViewHolder holder, int position) {

        HistoryTopupModel data = mData.get(position);

        // Status is matched case-insensitively: "SUCCESS" gives success_order and "Failed" gives
        // cancel_order. Anything else, such as "pending", falls through to new_order. A null
        // status throws NullPointerException.
        int statusColor = data.status.toLowerCase().equals("success") ? R.color.success_order :
                                (data.status.toLowerCase().equals("failed") ? R.color.cancel_order : R.color.new_order);

        // Only a type equal to "add", ignoring case, gets success_order; every other type gets
        // cancel_order. The value is resolved to a colour here because it is passed to
        // setTextColor.
        int amountColor = data.type.toLowerCase().equals("add") ? context.getResources().getColor(R.color.success_order) : context.getResources().getColor(R.color.cancel_order);

        // The amount is shown without a sign, so direction is conveyed only by the type label and
        // its colour.
        holder.amountText.setText(Helper.formatingNumber(data.amount));
        holder.dateText.setText(Helper.convertMongoTimestamp(data.createdAt));
        // The label, like the colour above, ignores case.
        holder.typeText.setText(data.type.toLowerCase().equals("add") ? "Penambahan Saldo" : "Pengurangan Saldo");
        holder.typeText.setTextColor(amountColor);
        // The id is shown with a "#" prefix, e.g. "#" followed by the record's _id.
        holder.idText.setText("#" + data._id);
        holder.statusColorLayout.setBackgroundColor(context.getResources().getColor(statusColor));
        // The status text keeps its original case even though colour matching ignored case.
        holder.statusText.setText(data.status);

    }

    /**
     * Clears and refills the list object given to the constructor, then redraws all rows.
     */
    public void updateData(List<HistoryTopupModel> data) {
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

        TextView amountText, dateText, typeText,idText, statusText;
        RelativeLayout statusColorLayout;

        ViewHolder(View itemView) {
            super(itemView);
            amountText = itemView.findViewById(R.id.tvAmountTopup);
            dateText = itemView.findViewById(R.id.tvDatePopup);
            typeText = itemView.findViewById(R.id.tvTypeTopup);
            idText = itemView.findViewById(R.id.tvIdTopup);
            statusText = itemView.findViewById(R.id.tvStatus);
            statusColorLayout = itemView.findViewById(R.id.rl_status_color);
        }

    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // callback for item clicks
    public interface ItemClickListener {
        void onItemClick(HistoryTransactionModel data, int position);
    }

}

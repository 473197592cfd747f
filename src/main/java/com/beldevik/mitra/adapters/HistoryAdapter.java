/*
 * Lists balance transactions in a RecyclerView, one inflated row per HistoryTransactionModel.
 * onBindViewHolder derives the strip colour, amount colour and sign from the transaction type. It
 * fills the customer name, the date, the category and subcategory, and the signed amount.
 * updateData swaps the list contents and redraws everything.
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
import com.beldevik.mitra.network.model.HistoryTransactionModel;
import com.beldevik.mitra.utils.Helper;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {


    private List<HistoryTransactionModel> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Context context;

    // data is passed into the constructor
    public HistoryAdapter(Context context, List<HistoryTransactionModel> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public HistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_transaction_history, parent, false);
        return new HistoryAdapter.ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(HistoryAdapter.ViewHolder holder, int position) {

        HistoryTransactionModel data = mData.get(position);

        // The type is matched case-insensitively against "deducted". "Deducted" gives
        // cancel_order, a "-" sign and a matching amount colour. Any other value gives
        // success_order and "+". A null type throws NullPointerException.
        int colorStatus = data.type.toLowerCase().equals("deducted") ? R.color.cancel_order : R.color.success_order;
        int amountColor = data.type.toLowerCase().equals("deducted") ? context.getResources().getColor(R.color.cancel_order) : context.getResources().getColor(R.color.success_order);
        String arrowAmount = data.type.toLowerCase().equals("deducted") ? "-" : "+";

        holder.customerNameText.setText(data.customer.full_name);
        // createdAt is passed as stored to Helper.convertMongoTimestamp.
        holder.dateText.setText(Helper.convertMongoTimestamp(data.createdAt));
        // data.customer and data.transaction must be non-null, or binding throws
        // NullPointerException.
        holder.categoryText.setText(data.transaction.category);
        // The " - " prefix makes the subcategory read as a continuation of the category text
        // beside it.
        holder.subCategoryText.setText(" - " + data.transaction.sub_category);
        holder.statusColorLayout.setBackgroundColor(context.getResources().getColor(colorStatus));
        holder.amountText.setTextColor(amountColor);
        // The sign and the formatted amount are joined by a space, so a deduction shows as "- "
        // followed by the number.
        holder.amountText.setText(arrowAmount + " " + Helper.formatingNumber(data.amount));

    }

    /**
     * Clears and refills the same list passed to the constructor, then redraws all rows.
     */
    public void updateData(List<HistoryTransactionModel> data) {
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

        TextView customerNameText, categoryText, subCategoryText,amountText, dateText;
        RelativeLayout statusColorLayout;

        ViewHolder(View itemView) {
            super(itemView);
            customerNameText = itemView.findViewById(R.id.tvNameCustomer);
            dateText = itemView.findViewById(R.id.tvDateTransaction);
            categoryText = itemView.findViewById(R.id.tvCategoryTransaction);
            amountText = itemView.findViewById(R.id.tvAmountTransaction);
            statusColorLayout = itemView.findViewById(R.id.rlStatusColor);
            subCategoryText = itemView.findViewById(R.id.tvSubCategoryTransaction);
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

/*
 * Lists orders in a RecyclerView, one card per TransaksiModel. The card colour and the status text
 * colour are both derived from the status string. The card also shows the service, the date and
 * time, the amount, the customer and an optional rating. Tapping a card passes its model and bound
 * position to an optional ItemClickListener.
 */
package com.beldevik.mitra.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.beldevik.mitra.R;
import com.beldevik.mitra.network.model.TransaksiModel;
import com.beldevik.mitra.utils.Helper;

import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> {
    private List<TransaksiModel> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Context context;

    // data is passed into the constructor
    public OrderAdapter(Context context, List<TransaksiModel> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public OrderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_pesanan, parent, false);
        return new OrderAdapter.ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(OrderAdapter.ViewHolder holder, int position) {
        TransaksiModel data = mData.get(position);

        // Reduces to "status does not contain 'on progress'", since a status equal to the first
        // two values cannot contain that phrase. "On Progress" gets black_transparent text, while
        // "Success" or "Cancel by vendor" get white.
        int statusColor = data.status.toLowerCase().equals("success") || data.status.toLowerCase().equals("cancel by system") || !data.status.toLowerCase().contains("on progress")
                ? context.getResources().getColor(R.color.white)
                : context.getResources().getColor(R.color.black_transparent);

        // Order matters: "success" is tested first, then the three cancel phrases, then "on
        // progress". A status such as "Waiting" matches none and gets new_order. All tests ignore
        // case.
        int resColor;
        if (data.status.toLowerCase().contains("success")) {
            resColor = R.color.success_order;
        } else if (data.status.toLowerCase().contains("cancel by system")
                || data.status.toLowerCase().contains("cancel by customer")
                || data.status.toLowerCase().contains("cancel by vendor")) {
            resColor = R.color.cancel_order;
        } else if (data.status.toLowerCase().contains("on progress")) {
            resColor = R.color.progress_order;
        } else {
            resColor = R.color.new_order;
        }

        holder.cardView.setCardBackgroundColor(context.getResources().getColor(resColor));
        holder.serviceTypeText.setText(data.category);
        holder.subServiceTypeText.setText(data.sub_category);
        holder.dateText.setText(data.date);
        holder.timeText.setText(data.time);
        // A null amount shows a fixed fallback text. A non-numeric or out-of-int-range string
        // throws NumberFormatException.
        holder.totalText.setText(data.amount != null ? Helper.formatingNumber(Integer.parseInt(data.amount)): "Tidak tersedia");
        holder.statusText.setText(data.status);
        holder.statusText.setTextColor(statusColor);
        // data.customer must be non-null; only a null full_name falls back to the no_data string.
        holder.customerNameText.setText(data.customer.full_name != null ? data.customer.full_name : context.getResources().getString(R.string.no_data));
        // Without a rate the rating block is hidden, but its text is still reset to "0" so a
        // recycled row never keeps an old rating.
        holder.rateLayout.setVisibility(data.rate != null ? View.VISIBLE : View.GONE);
        holder.ratingText.setText(data.rate != null ? data.rate : "0");

        // The position is captured at bind time; mClickListener is checked when the tap happens.
        holder.rippleLayout.setOnClickListener(v -> {
            if (mClickListener != null) mClickListener.onItemClick(data, position);
        });


    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView serviceTypeText, subServiceTypeText, dateText, timeText,totalText, statusText, customerNameText,ratingText;
        MaterialRippleLayout rippleLayout;
        CardView cardView;
        LinearLayout rateLayout;

        ViewHolder(View itemView) {
            super(itemView);
            serviceTypeText = itemView.findViewById(R.id.tvJenisServis);
            subServiceTypeText = itemView.findViewById(R.id.subJenisServis);
            dateText = itemView.findViewById(R.id.tvTglService);
            timeText = itemView.findViewById(R.id.tvJamServis);
            totalText = itemView.findViewById(R.id.tvTotalServis);
            statusText = itemView.findViewById(R.id.tvStatusServis);
            customerNameText = itemView.findViewById(R.id.tvCustomerName);
            ratingText = itemView.findViewById(R.id.tvStar);
            rippleLayout = itemView.findViewById(R.id.mrItem);
            cardView = itemView.findViewById(R.id.cvItem);
            rateLayout = itemView.findViewById(R.id.llRateItem);
        }

    }

    // allows clicks events to be caught
    public void setClickListener(OrderAdapter.ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // callback for item clicks
    public interface ItemClickListener {
        void onItemClick(TransaksiModel data, int position);
    }
}

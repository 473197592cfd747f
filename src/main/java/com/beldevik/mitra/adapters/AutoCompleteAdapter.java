/*
 * Supplies additional items to an autocomplete view from a list it holds itself rather than from
 * ArrayAdapter's own storage. Its filter does not narrow that list, so any non-null text yields
 * all items.
 */
package com.beldevik.mitra.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.beldevik.mitra.network.model.AdditionalItem;

import java.util.ArrayList;

public class AutoCompleteAdapter extends ArrayAdapter<AdditionalItem> implements Filterable {

    private ArrayList<AdditionalItem> mData = new ArrayList<>();

    public AutoCompleteAdapter(@NonNull Context context, int resource, ArrayList<AdditionalItem> data) {
        super(context, resource);
        this.mData = data;
    }

    @Override
    public int getCount() {
        // Count and items come from mData, because the super constructor was given no objects.
        return mData.size();
    }

    @Nullable
    @Override
    public AdditionalItem getItem(int position) {
        return mData.get(position);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A null constraint leaves the count at zero, which publishResults handles by
                // invalidating; an empty list is handled the same way.
                if (constraint != null) {
                    results.values = mData;
                    results.count = mData.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                }
                else {
                    notifyDataSetInvalidated();
                }
            }};
    }
}

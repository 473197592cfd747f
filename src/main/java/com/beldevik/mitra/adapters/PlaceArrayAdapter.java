package com.beldevik.mitra.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Adapter that handles Autocomplete requests from the Places Geo Data API.
 * {@link com.google.android.gms.location.places.AutocompletePrediction} results from the API are copied
 * into {@link PlaceAutocomplete} items.
 * <p>
 * Note that this adapter only queries with a connected
 * {@link com.google.android.gms.common.api.GoogleApiClient}.
 * </p>
 */
public class PlaceArrayAdapter extends ArrayAdapter<PlaceArrayAdapter.PlaceAutocomplete>
        implements Filterable {

    private static final String TAG = "PlaceArrayAdapter";
    private GoogleApiClient mGoogleApiClient;
    private AutocompleteFilter mPlaceFilter;
    private LatLngBounds mBounds;
    private ArrayList<PlaceAutocomplete> mResultList = new ArrayList<>();
    /**
     * The cached count only changes in notifyDataSetChanged, so getCount lags mResultList until
     * that call.
     */
    private int size = 0;

    /**
     * Constructor
     *
     * @param context  Context
     * @param resource Layout resource
     * @param bounds   Used to specify the search bounds
     * @param filter   Used to specify place types
     */
    public PlaceArrayAdapter(Context context, int resource, LatLngBounds bounds,
                             AutocompleteFilter filter) {
        super(context, resource);
        mBounds = bounds;
        mPlaceFilter = filter;
    }

    /**
     * A client that is not yet connected is discarded, not kept; set it again after connecting, or
     * every query returns null.
     */
    public void setGoogleApiClient(GoogleApiClient googleApiClient) {
        if (googleApiClient == null || !googleApiClient.isConnected()) {
            mGoogleApiClient = null;
        } else {
            mGoogleApiClient = googleApiClient;
        }
    }


    @Override
    public void notifyDataSetChanged() {
        // The count is refreshed before observers are notified, so they read the new size.
        size = mResultList != null ? mResultList.size() : 0;
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public PlaceAutocomplete getItem(int position) {
        // A null or empty list yields a placeholder with empty strings instead of null.
        if (mResultList != null && mResultList.size() > 0) {
            try {
                return mResultList.get(position);
            } catch (IndexOutOfBoundsException aioobe) {
                return mResultList.get(0);
            }
        } else {
            return new PlaceAutocomplete("", "");
        }
    }

    /**
     * Returns the filter for the current set of autocomplete results.
     */
    @Override
    public Filter getFilter() {
        // A new Filter is built on each call.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A null constraint leaves mResultList unchanged, and the count stays 0, so
                // publishResults invalidates the data set. This runs on the filter's worker thread,
                // so the list is only handed on to publishResults here.
                FilterResults results = new FilterResults();
                // Skip the autocomplete query if no constraints are given.
                if (constraint != null) {
                    // Query the autocomplete API for the (constraint) search string.
                    ArrayList<PlaceAutocomplete> predictions = getPredictions(constraint);
                    if (predictions != null) {
                        // The API successfully returned results.
                        results.values = predictions;
                        results.count = predictions.size();
                    }
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // A null from getPredictions still replaces the previous list, so the count
                // drops to 0 and getItem returns the placeholder.
                if (constraint != null) mResultList = (ArrayList<PlaceAutocomplete>) results.values;
                // Any zero-count result, whether from a null constraint, a failed query or no
                // matches, invalidates the data set.
                if (results != null && results.count > 0) {
                    // The API returned at least one result, update the data.
                    notifyDataSetChanged();
                } else {
                    // The API did not return any results, invalidate the data set.
                    notifyDataSetInvalidated();
                }
            }
        };
    }


    /**
     * Returns an autocomplete place prediction based on the given constraint.
     *
     * @param constraint String to filter the returned place predictions.
     * @return ArrayList with the place predictions based on the given constraint string; null on
     * error.
     */
    private ArrayList<PlaceAutocomplete> getPredictions(CharSequence constraint) {
        // The await below blocks the calling thread for up to 60 seconds, so this belongs on the
        // filter's worker thread rather than the main thread.
        if (mGoogleApiClient != null) {
            // Submit the query to the autocomplete API and wait up to 60 seconds for a result.
            PendingResult<AutocompletePredictionBuffer> results =
                    Places.GeoDataApi.getAutocompletePredictions(mGoogleApiClient, constraint.toString(),
                            mBounds, mPlaceFilter);

            // Wait for predictions, set the timeout.
            AutocompletePredictionBuffer autocompletePredictions = results.await(
                    60, TimeUnit.SECONDS);
            // A failed status shows a toast, releases the buffer and returns null, which empties
            // the list shown.
            Status status = autocompletePredictions.getStatus();
            if (!status.isSuccess()) {
                Toast.makeText(getContext(), "Error: " + status.toString(),
                        Toast.LENGTH_SHORT).show();
                autocompletePredictions.release();
                return null;
            }

            Iterator<AutocompletePrediction> iterator = autocompletePredictions.iterator();
            // Each prediction is copied out because the buffer's data can't be used after release.
            ArrayList<PlaceAutocomplete> resultList = new ArrayList<>(autocompletePredictions.getCount());
            while (iterator.hasNext()) {
                AutocompletePrediction prediction = iterator.next();
                // Get the details of this prediction and copy it into a new PlaceAutocomplete object.
                Timber.d("placeId %s, fullText %s, primary %s, secondary %s ", prediction.getPlaceId(), prediction.getFullText(null),
                        prediction.getPrimaryText(null), prediction.getSecondaryText(null));
                // Passing null as the style gives the full text with no highlight spans.
                resultList.add(new PlaceAutocomplete(prediction.getPlaceId(), prediction.getFullText(null)));
            }

            // Buffer release
            autocompletePredictions.release();
            return resultList;
        }
        // Returns null whenever no connected client was set.
        Timber.d("Google API client is not connected.");
        return null;
    }

    /**
     * The description is what the dropdown shows, because ArrayAdapter uses toString for row text;
     * it must be non-null.
     */
    public class PlaceAutocomplete {

        public CharSequence placeId;
        public CharSequence description;

        PlaceAutocomplete(CharSequence placeId, CharSequence description) {
            this.placeId = placeId;
            this.description = description;
        }

        @Override
        public String toString() {
            return description.toString();
        }
    }
}

// Stand-in for Google Play services places (not served by any registry here). There is no Google
// server: suggestions and places come from the device's android.location.Geocoder where it has
// one, else the answer is empty. A suggestion's place id names the address it was made from.
package com.google.android.gms.location.places;

import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Places {
    public static final Api GEO_DATA_API = new Api();
    public static final GeoDataApi GeoDataApi = new GeoDataApi();

    private Places() {
    }

    public static final class GeoDataApi {
        private final Map<String, Place> suggested = new ConcurrentHashMap<>();

        private GeoDataApi() {
        }

        /**
         * Bounds and filter are ignored here, whereas the real API uses them to bias and limit
         * what Google's server suggests.
         */
        public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client,
                String query, LatLngBounds bounds, AutocompleteFilter filter) {
            return new PendingResult<>(() -> {
                List<AutocompletePrediction> predictions = new ArrayList<>();
                for (Address address : geocode(new Geocoder(client.getContext()), query)) {
                    String line = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : query;
                    String placeId = "geocoder:" + line;
                    suggested.put(placeId, new Place(line, new LatLng(address.getLatitude(), address.getLongitude())));
                    int comma = line.indexOf(", ");
                    predictions.add(comma < 0 ? new AutocompletePrediction(placeId, line, "")
                            : new AutocompletePrediction(placeId, line.substring(0, comma), line.substring(comma + 2)));
                }
                return new AutocompletePredictionBuffer(predictions);
            });
        }

        public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String... placeIds) {
            return new PendingResult<>(() -> {
                List<Place> places = new ArrayList<>();
                for (String placeId : placeIds) {
                    // Only ids this stub made in an earlier suggestion are found, unlike the real
                    // API, which looks up any valid place id.
                    Place place = suggested.get(placeId);
                    if (place == null) return new PlaceBuffer(new Status(9012, "NOT_FOUND"), places);
                    places.add(place);
                }
                return new PlaceBuffer(Status.SUCCESS, places);
            });
        }

        private static List<Address> geocode(Geocoder geocoder, String query) throws IOException {
            List<Address> found = Geocoder.isPresent() ? geocoder.getFromLocationName(query, 5) : null;
            return found == null ? Collections.emptyList() : found;
        }
    }
}

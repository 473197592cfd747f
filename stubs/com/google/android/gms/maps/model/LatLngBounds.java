// Stand-in for Google Play services maps (not served by any registry here): a search area, which
// the app passes as null.
package com.google.android.gms.maps.model;

public final class LatLngBounds {
    private LatLngBounds() {
    }
}

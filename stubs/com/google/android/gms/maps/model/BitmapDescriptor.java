// Stand-in for Google Play services maps (not served by any registry here): a marker's picture,
// which a map that draws nothing does not keep.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}

// Stand-in for Google Play services maps (not served by any registry here): the map's controls,
// which a map that draws nothing has no use for.
package com.google.android.gms.maps;

public final class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
    }
}

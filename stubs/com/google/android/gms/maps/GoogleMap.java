// Stand-in for Google Play services maps (not served by any registry here): keeps the camera and
// calls the listeners as the real map does; it draws nothing, so there is no marker to keep or tap.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {
    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2);
    private OnCameraIdleListener cameraIdleListener;
    private OnMapClickListener mapClickListener;

    GoogleMap() {
    }

    public final void clear() {
    }

    public final Marker addMarker(MarkerOptions options) {
        return new Marker(options.getPosition());
    }

    /** The camera moves at once, then the map is idle again. */
    public final void moveCamera(CameraUpdate update) {
        cameraPosition = new CameraPosition(update.target, update.zoom);
        if (cameraIdleListener != null) cameraIdleListener.onCameraIdle();
    }

    /**
     * Jumps at once with no animation, unlike the real map, which animates before the camera
     * idles.
     */
    public final void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public final CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public final void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public final void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    /** There is no location layer to show. */
    public final void setMyLocationEnabled(boolean enabled) {
    }

    /** A tap on the map's view, taken as a tap at the camera's target. */
    void click() {
        if (mapClickListener != null) mapClickListener.onMapClick(cameraPosition.target);
    }
}

// Stand-in for Google Play services maps (not served by any registry here): a support Fragment
// whose view is a plain placeholder, with no renderer and no Google server. Tapping it is a tap
// on the map at the camera's target.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout placeholder = new FrameLayout(inflater.getContext());
        placeholder.setBackgroundColor(Color.rgb(0xCF, 0xE3, 0xC8));
        placeholder.setOnClickListener(v -> map.click());
        return placeholder;
    }

    /** Hands the map to the callback on the main thread, as the real fragment does. */
    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }
}

/*
 * Wraps the map's view in a FrameLayout that sees every touch before the map does. On a press or
 * drag, it calls the listener, which a scrolling parent can use to stop intercepting the gesture.
 */
package com.beldevik.mitra.utils.Location;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * A map fragment that tells its listener when the map is touched, so that a scrolling parent can
 * leave the gesture to the map.
 */
public class WorkaroundMapFragment extends SupportMapFragment {
    /**
     * May stay null, in which case touches reach the map with no callback.
     */
    private OnTouchListener listener;

    public interface OnTouchListener {
        void onTouch();
    }

    public void setListener(OnTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View map = super.onCreateView(inflater, container, savedInstanceState);
        // The wrapper, not the map's own view, becomes the fragment's root, so every touch passes
        // through dispatchTouchEvent below.
        TouchableWrapper wrapper = new TouchableWrapper(getActivity());
        wrapper.addView(map);
        return wrapper;
    }

    private class TouchableWrapper extends FrameLayout {
        TouchableWrapper(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            int action = event.getAction();
            // Only ACTION_DOWN and ACTION_MOVE notify; lifting the finger or a cancel does not.
            if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) && listener != null) {
                listener.onTouch();
            }
            // The listener only observes, and the event still goes on to the map whatever it does.
            return super.dispatchTouchEvent(event);
        }
    }
}

// Stand-in for Google Play services places (not served by any registry here): one suggestion.
package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

public final class AutocompletePrediction {
    private final String placeId;
    private final String primaryText;
    private final String secondaryText;

    AutocompletePrediction(String placeId, String primaryText, String secondaryText) {
        this.placeId = placeId;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    public String getPlaceId() {
        return placeId;
    }

    /** The style would mark the matched part; there is no such marking here. */
    public CharSequence getFullText(CharacterStyle matchStyle) {
        return secondaryText.isEmpty() ? primaryText : primaryText + ", " + secondaryText;
    }

    /**
     * The style is ignored here as well, as in getFullText.
     */
    public CharSequence getPrimaryText(CharacterStyle matchStyle) {
        return primaryText;
    }

    public CharSequence getSecondaryText(CharacterStyle matchStyle) {
        return secondaryText;
    }
}

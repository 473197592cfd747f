// Stand-in for Google Play services places (not served by any registry here): the kinds of place
// to suggest; the app passes null, which means every kind.
package com.google.android.gms.location.places;

public final class AutocompleteFilter {
    private AutocompleteFilter() {
    }
}

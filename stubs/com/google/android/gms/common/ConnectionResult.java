// Stand-in for Google Play services (not served by any registry here): why a connection failed.
// The stand-in client always connects, so none is ever made.
package com.google.android.gms.common;

public final class ConnectionResult {
    private ConnectionResult() {
    }
}

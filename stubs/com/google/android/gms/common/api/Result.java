// Stand-in for Google Play services (not served by any registry here).
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}

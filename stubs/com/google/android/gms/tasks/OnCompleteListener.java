// Stand-in for Google Play services tasks (not served by any registry here).
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}

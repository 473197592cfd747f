/*
 * Callbacks through which RegisterPresenter reports failures, a successful registration, the
 * picked date and the device location.
 */
package com.beldevik.mitra.activities.register;

import android.location.Location;

import com.beldevik.mitra.network.responses.BaseResponse;

public interface RegisterView {
    void responseFailed(int code, String message);
    void registerSuccess(BaseResponse data);
    void updateViewDate(String currentDate);
    void currentLocation(Location location);
}

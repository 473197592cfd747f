/*
 * Callbacks through which LoginPresenter reports a login's result to its screen.
 */
package com.beldevik.mitra.activities.login;

import com.beldevik.mitra.network.responses.LoginResponse;

public interface LoginView {
    void getLoginSuccess(LoginResponse response);
    void responseFailed(int code, String message);
}

/*
 * Runs the login request: it shows a loading dialog, subscribes the API login call through
 * addSubscription, and turns the outcome into LoginView callbacks. A body whose success is true
 * goes to getLoginSuccess. Otherwise the message from the body or from the JSON error body is
 * checked for two known phrases and mapped to fixed messages, or passed on unchanged, always with
 * code 0. Transport failures and unreadable error bodies are reported as code 404 with a null
 * message. The loading dialog is closed in onFinish.
 */
package com.beldevik.mitra.activities.login;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.beldevik.mitra.activities.register.RegisterActivity;
import com.beldevik.mitra.base.ui.BasePresenter;
import com.beldevik.mitra.data.SharedPref;
import com.beldevik.mitra.network.NetworkCallback;
import com.beldevik.mitra.network.responses.LoginResponse;
import com.beldevik.mitra.utils.DialogUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class LoginPresenter extends BasePresenter<LoginView> {

    /**
     * Used to show the loading dialog; openRegister uses its own argument instead.
     */
    private Context context;

    public LoginPresenter(LoginView loginView, Context context, SharedPref sharedPref) {
        attachView(loginView, context);
        this.context = context;
    }

    /**
     * The deletion runs on a new thread because the call can block; getToken is called right away
     * on the calling thread without waiting for that thread.
     */
    void reqNewFcmToken() {
        new Thread(() -> {
            try {
                FirebaseInstanceId.getInstance().deleteInstanceId();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();

        FirebaseInstanceId.getInstance().getToken();
    }

    void login(String username, String password, String fcmToken) {
        // This dialog is closed by dissmisLoading in onFinish.
        DialogUtils.loadLoading(context);

        addSubscription(apiService.login(username, password, fcmToken), new NetworkCallback<LoginResponse>() {
            @Override
            public void onSuccess(Response<LoginResponse> response) {
                // A null body means a non-success HTTP status or an empty reply. The error JSON is
                // then read from errorBody, if any.
                if (response.body() != null) {
                    // Boolean.TRUE.equals treats a null success flag as failure.
                    if (Boolean.TRUE.equals(response.body().success)) {
                        view.getLoginSuccess(response.body());
                    } else {
                        // Matching is a case-insensitive substring test, and "vendor not found" is
                        // checked first, so a message containing both phrases gets the first
                        // mapping.
                        if (response.body().message.toLowerCase().contains("vendor not found")) {
                            view.responseFailed(0, "ID / Email yang anda masukkan tidak terdaftar atau salah");
                            return;
                        }

                        if (response.body().message.toLowerCase().contains("wrong password")) {
                            view.responseFailed(0, "Kata sandi yang anda masukkan salah");
                            return;
                        }

                        view.responseFailed(0, response.body().message);
                    }
                } else {
                    // The outer try catches IOException from reading the error body.
                    try {
                        try {
                            // With no error body an empty string is parsed, which throws
                            // JSONException and yields 404 with a null message; a missing
                            // "success" key does the same. If the error JSON has success true, no
                            // callback is made.
                            JSONObject jObjError = new JSONObject(response.errorBody() == null ? "" : response.errorBody().string());
                            if (!jObjError.getBoolean("success")) {
                                if (jObjError.getString("message").toLowerCase().contains("vendor not found")) {
                                    view.responseFailed(0, "ID / Email yang anda masukkan tidak terdaftar atau salah");
                                    return;
                                }

                                if (jObjError.getString("message").toLowerCase().contains("wrong password")) {
                                    view.responseFailed(0, "Kata sandi yang anda masukkan salah");
                                    return;
                                }

                                view.responseFailed(0, jObjError.getString("message"));
                            }
                        } catch (JSONException e) {
                            view.responseFailed(404, null);
                            e.printStackTrace();
                        }
                    } catch (IOException e) {
                        view.responseFailed(404, null);
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                // The failure text is not passed on; the view always gets 404 and null.
                view.responseFailed(404, null);
            }

            @Override
            public void onFinish() {
                DialogUtils.dissmisLoading();
            }
        });
    }

    /**
     * Uses the given context, not the stored one.
     */
    void openRegister(Context context) {
        context.startActivity(new Intent(context, RegisterActivity.class));
    }
}

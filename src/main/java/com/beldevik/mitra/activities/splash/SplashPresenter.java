/*
 * Carries out the splash screen's network calls and its Firebase Remote Config load, and reports
 * each outcome to SplashView. Each network method tags its failures with a fixed request code: 8
 * for the token update, 9 for the check and 10 for the send. It passes code 0 with the server's
 * message when the server reports success false, and code 404 with no message when the call fails,
 * the error body cannot be read, or it is not valid JSON. fetchData copies config values into
 * SharedPref and signals the view only after every value has been written.
 */
package com.beldevik.mitra.activities.splash;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.beldevik.mitra.base.ui.BasePresenter;
import com.beldevik.mitra.data.SharedPref;
import com.beldevik.mitra.network.NetworkCallback;
import com.beldevik.mitra.network.responses.BaseResponse;
import com.beldevik.mitra.network.responses.MetaDataResponse;
import com.beldevik.mitra.network.responses.UpdateMetaDataResponse;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class SplashPresenter extends BasePresenter<SplashView> {

    private Context context;
    private FirebaseRemoteConfig remoteConfig;

    /**
     * Attaching the view and context through the base class makes view and apiService available to
     * the request methods below.
     */
    public SplashPresenter(SplashView view, Context context, SharedPref sharedPref) {
        super.attachView(view, context);
        this.context = context;
    }

    /**
     * The token is sent as a text/plain body, and the user id is the other argument of the update
     * call.
     */
    void updateFcmToken(String fcmToken, String id) {
        RequestBody token = RequestBody.create(MediaType.parse("text/plain"), fcmToken);
        request(apiService.updateFcmToken(id, token),
                new NetworkCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(Response<BaseResponse> response) {
                        // A null body means a non-2xx reply or an empty one; the error body, if
                        // any, is read as JSON.
                        if (response.body() != null) {
                            // Comparing with Boolean.TRUE treats a null success field as a failure
                            // rather than throwing on unboxing.
                            if (Boolean.TRUE.equals(response.body().success)) {
                                view.responseSuccessToken(response.body());
                            } else {
                                view.responseFailed(8, 0, response.body().message);
                            }
                        } else {
                            try {
                                JSONObject jsonObject = null;
                                try {
                                    // A missing error body becomes an empty string, which
                                    // JSONObject rejects with JSONException, so that case ends in
                                    // responseFailed with 404. A body without a "success" key also
                                    // throws from getBoolean and takes the same path.
                                    jsonObject = new JSONObject(response.errorBody() == null ? "" : response.errorBody().string());
                                    if (!jsonObject.getBoolean("success"))
                                        view.responseFailed(8, 0, jsonObject.getString("message"));
                                } catch (JSONException e) {
                                    view.responseFailed(8, 404, null);
                                    e.printStackTrace();
                                }
                            } catch (IOException e) {
                                view.responseFailed(8, 404, null);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // A transport failure is always reported as 404 with no message, whatever
                        // error string the callback received.
                        view.responseFailed(8, 404, null);
                    }

                    @Override
                    public void onFinish() {

                    }
                }
        );
    }

    void checkMeta(String id) {
        request(apiService.checkMeta(id), new NetworkCallback<MetaDataResponse>() {
            @Override
            public void onSuccess(Response<MetaDataResponse> response) {
                // Any non-null body is passed on without checking a success flag; the view then
                // decides from the result list and its blacklisted field.
                if (response.body() != null) {
                    view.responseSuccessCheckMeta(response.body());
                } else {
                    try {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response.errorBody() == null ? "" : response.errorBody().string());
                            if (!jsonObject.getBoolean("success"))
                                view.responseFailed(9, 0, jsonObject.getString("message"));
                        } catch (JSONException e) {
                            view.responseFailed(9, 404, null);
                            e.printStackTrace();
                        }
                    } catch (IOException e) {
                        view.responseFailed(9, 404, null);
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                view.responseFailed(9, 404, null);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    void sendMeta(String type, String androidid, String brand, String model, String os, int sdkVersion, String appVersion, String fcmToken) {
        // The arguments are forwarded to the API call in the same order they arrive. A
        // server-stated failure becomes code 0 with its message, and a successful reply goes to
        // responsePostMeta tagged 10.
        request(apiService.sendMeta(type, androidid, brand, model, os, sdkVersion, appVersion, fcmToken), new NetworkCallback<UpdateMetaDataResponse>() {
            @Override
            public void onSuccess(Response<UpdateMetaDataResponse> response) {
                if (response.body() != null) {
                    if (Boolean.TRUE.equals(response.body().success)) {
                        view.responsePostMeta(10, response.body());
                    } else {
                        view.responseFailed(10, 0, response.body().message);
                    }
                } else{
                    try {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response.errorBody() == null ? "" : response.errorBody().string());
                            if (!jsonObject.getBoolean("success"))
                                view.responseFailed(10, 0, jsonObject.getString("message"));
                        } catch (JSONException e) {
                            view.responseFailed(10, 404, null);
                            e.printStackTrace();
                        }
                    } catch (IOException e) {
                        view.responseFailed(10, 404, null);
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                view.responseFailed(10, 404, null);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    void fetchData(Activity activity, SharedPref pref) {
        // Developer mode is switched off just before this, so the check normally leaves the
        // 1800-second cache window, meaning values younger than 30 minutes are not fetched again.
        getFirebaseConfig();
        long cacheExpiration = 1800; //in seconds
        if (remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }

        // Registering the listener with the activity scopes it to that activity's lifecycle, so it
        // is removed when the activity stops.
        remoteConfig.fetch(cacheExpiration).addOnCompleteListener(activity, (Task<Void> task) -> {
                    if (task.isSuccessful()) {
                        // Activating makes the fetched values the ones returned by the getString
                        // calls below.
                        remoteConfig.activateFetched();
                        // The comparison must run before the message is overwritten. A null stored
                        // message, or one that differs from the fetched text, marks a new
                        // announcement. A repeated message leaves the flag as it was.
                        if (pref.getAnnounceMessage() == null || !pref.getAnnounceMessage().equals(remoteConfig.getString("mitra_announcement_message"))) {
                            pref.setIsNewAnnouncement(true);
                        }

                        pref.setAnnounceMessage(remoteConfig.getString("mitra_announcement_message"));
                        pref.setVcodeLive(remoteConfig.getString("mitra_version_code"));

                        // falls back to 1 when the show count is missing or blank
                        pref.setAnnounceCount((remoteConfig.getString("mitra_annoucement_show_count") != null &&
                                !remoteConfig.getString("mitra_annoucement_show_count").trim().equals("")) ?
                                Integer.parseInt(remoteConfig.getString("mitra_annoucement_show_count")) : 1);

                        pref.setMitra_admob_app_id(remoteConfig.getString("mitra_admob_app_id"));
                        pref.setAdmobDetailActive(remoteConfig.getString("mitra_admob_detail_order_active"));
                        pref.setAdmobDetailOrder(remoteConfig.getString("mitra_admob_detail_order_unit_id"));

                        pref.setMitraTnc(remoteConfig.getString("mitra_terms_conditions"));

                        // These helpers copy the per-service notes, maximum hours and finish
                        // message from the now-active config into preferences.
                        setCleaningNote(pref);
                        setPlumbingNote(pref);
                        setPaintingNote(pref);
                        setMaxHourData(pref);

                        // The view is notified only after every preference write, so the next
                        // steps read the fresh values.
                        view.fetchSuccess();
                    } else {
                        view.fetchFailed();
                    }
                }
        );
    }

    private void setCleaningNote(SharedPref pref) {
        pref.setCleaningHomeNote(remoteConfig.getString("beldevik_cleaning_home_notes"));
        pref.setCleaningBoardingHouseNote(remoteConfig.getString("beldevik_cleaning_boarding_house_notes"));
        pref.setCleaningApartmentNote(remoteConfig.getString("beldevik_cleaning_apartment_notes"));
        pref.setCleaningOfficeNote(remoteConfig.getString("beldevik_cleaning_office_notes"));
        pref.setCleaningShopNote(remoteConfig.getString("beldevik_cleaning_shop_notes"));
        pref.setCleaningOtherNote(remoteConfig.getString("beldevik_cleaning_other_notes"));
    }

    private void setPlumbingNote(SharedPref pref) {
        pref.setPlumbingWaterSpotNote(remoteConfig.getString("beldevik_plumbing_water_spot_notes"));
        pref.setPlumbingLeakyFaucetNote(remoteConfig.getString("beldevik_plumbing_leaky_faucet_notes"));
        pref.setPlumbingLeakyPipeNote(remoteConfig.getString("beldevik_plumbing_leaky_pipe_notes"));
        pref.setPlumbingTankCleaningNote(remoteConfig.getString("beldevik_plumbing_tank_cleaning_notes"));
        pref.setPlumbingWallSeepageNote(remoteConfig.getString("beldevik_plumbing_wall_seepage_notes"));
    }

    private void setPaintingNote(SharedPref pref) {
        pref.setPaintingInteriorNote(remoteConfig.getString("beldevik_painting_interior_notes"));
        pref.setPaintingExteriorNote(remoteConfig.getString("beldevik_painting_exterior_notes"));
    }

    /**
     * Besides the per-service maximum hours, this also stores the finish message.
     */
    private void setMaxHourData(SharedPref pref) {
        pref.setAcMaxHour(remoteConfig.getString("beldevik_ac_max_hour"));
        pref.setAcInstallMaxHour(remoteConfig.getString("beldevik_ac_instalasi_max_hour"));
        pref.setPlumbingMaxHour(remoteConfig.getString("beldevik_plumbing_max_hour"));
        pref.setCleaningMaxHour(remoteConfig.getString("beldevik_cleaning_max_hour"));
        pref.setElectricMaxHour(remoteConfig.getString("beldevik_electric_max_hour"));
        pref.setPaintingMaxHour(remoteConfig.getString("beldevik_painting_max_hour"));
        pref.setPestMaxHour(remoteConfig.getString("beldevik_pest_max_hour"));

        pref.setMitraFinishMessage(remoteConfig.getString("mitra_working_finish_message"));
    }

    /**
     * This runs on every fetchData call, getting the shared Remote Config instance and resetting
     * its settings with developer mode off.
     */
    private void getFirebaseConfig() {
        remoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        remoteConfig.setConfigSettings(configSettings);
    }
}

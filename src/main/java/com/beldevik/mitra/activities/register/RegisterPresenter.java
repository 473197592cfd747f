/*
 * Backs the registration screen: supplies fixed spinner choices, finds the device location, runs
 * the date picker and sends the registration as a multipart upload, reporting each outcome through
 * the RegisterView callbacks in the inherited view field. The date flow shares one Calendar:
 * showDatePicker creates it, and the picker callback, onDatePicked and refreshDate write or read
 * it, so showDatePicker has to run first. register opens a loading dialog, compresses the photo,
 * wraps each form value as a text part and hands the call to the inherited execute with a callback
 * that maps replies onto registerSuccess or responseFailed.
 */
package com.beldevik.mitra.activities.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.DatePicker;

import com.tsongkha.spinnerdatepicker.DatePickerDialog;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;
import com.beldevik.mitra.R;
import com.beldevik.mitra.activities.login.LoginActivity;
import com.beldevik.mitra.activities.webview.WebViewActivity;
import com.beldevik.mitra.base.ui.BasePresenter;
import com.beldevik.mitra.data.SharedPref;
import com.beldevik.mitra.models.ServiceModel;
import com.beldevik.mitra.network.NetworkCallback;
import com.beldevik.mitra.network.responses.BaseResponse;
import com.beldevik.mitra.utils.DialogUtils;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import timber.log.Timber;

public class RegisterPresenter extends BasePresenter<RegisterView> {

    /**
     * Set only by showDatePicker; null until the picker has been opened once.
     */
    private Calendar calendar;
    private List<ServiceModel> layanan = new ArrayList<>();
    private List<String> gender = new ArrayList<>();
    /**
     * Used for the loading dialog, image compression and the date picker; methods that take their
     * own Context parameter use that one instead.
     */
    private Context context;

    public RegisterPresenter(RegisterView view, Context context, SharedPref pref) {
        super.attachView(view, context);
        this.context = context;
    }

    /**
     * Builds eight ServiceModel entries, each with a name and a value, appended in the order
     * written here.
     */
    List<ServiceModel> getServices() {

        ServiceModel servAC = new ServiceModel();
        servAC.name = "Service AC";
        servAC.value = "ac service";
        layanan.add(servAC);

        ServiceModel servPlumbing = new ServiceModel();
        servPlumbing.name = "Perledengan";
        servPlumbing.value = "plumbing";
        layanan.add(servPlumbing);

        ServiceModel servCleaning = new ServiceModel();
        servCleaning.name = "Kebersihan";
        servCleaning.value = "cleaning";
        layanan.add(servCleaning);

        ServiceModel servMeka = new ServiceModel();
        servMeka.name = "Mekanik Elektrik";
        servMeka.value = "electrical";
        layanan.add(servMeka);

        ServiceModel servPainting = new ServiceModel();
        servPainting.name = "Pengecatan";
        servPainting.value = "painting";
        layanan.add(servPainting);

        ServiceModel servPest = new ServiceModel();
        servPest.name = "Pembasmi Hama";
        servPest.value = "pest";
        layanan.add(servPest);

        ServiceModel servElektronik = new ServiceModel();
        servElektronik.name = "Elektronik";
        servElektronik.value = "elektronik";
        layanan.add(servElektronik);

        ServiceModel servLaundry = new ServiceModel();
        servLaundry.name = "Laundry";
        servLaundry.value = "laundry";
        layanan.add(servLaundry);


        return layanan;
    }

    List<String> getGenders() {
        gender.add("Laki-laki");
        gender.add("Perempuan");
        return gender;
    }

    /**
     * Passing true to getBestProvider considers enabled providers only. A cached last-known fix is
     * handed to the view immediately; without one, the provider's next fix is. With no provider
     * enabled there is none.
     */
    void requestLocation(Activity context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String provider = locationManager.getBestProvider(new Criteria(), true);
        Location location = provider == null ? null : locationManager.getLastKnownLocation(provider);

        if (location != null) {
            view.currentLocation(location);
        }else if (provider != null) {
            LocationListener listener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    view.currentLocation(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {

                }

                @Override
                public void onProviderEnabled(String provider) {

                }

                @Override
                public void onProviderDisabled(String provider) {

                }
            };
            // Only onLocationChanged forwards anything; the other three listener callbacks are
            // empty, and requestSingleUpdate delivers at most one fix.
            locationManager.requestSingleUpdate(provider, listener, null);

        }
    }

    // Turns "a,b" into "b,a"; input without a comma is returned unchanged
    String swapLatLng(String latLng) {
        String swapedResult = latLng;
        try{
            // Only the first two parts are used: "1,2,3" becomes "2,1", and an empty string splits
            // into one part, so the index below throws and the input comes back unchanged.
            String[] arg = latLng.split(",");
            swapedResult = arg[1] + "," + arg[0];
        }catch (ArrayIndexOutOfBoundsException e) {
            return swapedResult;
        }
        return swapedResult;
    }

    public void register(String name, String noHp, String email, String kataSandi, String gender, String tanggalLahir,
                         String alamat, String latlong, String skill, String fcmToken, String uuid, String imagePath) {

        // The loading dialog opened here is closed on the compression failure below or in the
        // callback's onFinish.
        DialogUtils.loadLoading(context);
        File image = new File(imagePath);
        File coompresImage = null;
        try {
            // Compressor writes a smaller copy of the picked image; that copy, not the original
            // file, is what gets uploaded.
            coompresImage = new Compressor(context).compressToFile(image);
        } catch (IOException e) {
            e.printStackTrace();
            DialogUtils.dissmisLoading();
            // Local failures are reported as code 404 with no message, like the transport and
            // parse failures further down; server-rejected replies use code 0 with the server's
            // text.
            view.responseFailed(404, null);
            return;
        }
        RequestBody file = RequestBody.create(MediaType.parse("image/*"), coompresImage);
        // The photo goes under form field gcs_profile_picture, named after the compressed file.
        MultipartBody.Part photo =
                MultipartBody.Part.createFormData("gcs_profile_picture", coompresImage.getName(), file);


        RequestBody mName = RequestBody.create(MediaType.parse("text/plain"), name);
        RequestBody mPhone = RequestBody.create(MediaType.parse("text/plain"), noHp);
        RequestBody mEmail = RequestBody.create(MediaType.parse("text/plain"), email);
        RequestBody mPassword = RequestBody.create(MediaType.parse("text/plain"), kataSandi);
        RequestBody mGender = RequestBody.create(MediaType.parse("text/plain"), gender);
        RequestBody mDateBirth = RequestBody.create(MediaType.parse("text/plain"), tanggalLahir);
        RequestBody mAddress = RequestBody.create(MediaType.parse("text/plain"), alamat);
        // Only the coordinates are reordered before sending; swapLatLng returns input without a
        // comma unchanged.
        RequestBody mLatLong = RequestBody.create(MediaType.parse("text/plain"), swapLatLng(latlong));
        RequestBody mSkill = RequestBody.create(MediaType.parse("text/plain"), skill);
        RequestBody mFcmToken = RequestBody.create(MediaType.parse("text/plain"), fcmToken);
        RequestBody mUuid = RequestBody.create(MediaType.parse("text/plain"), uuid);

        execute(apiService.register(
                mName, mPhone, mEmail, mPassword, mGender, mDateBirth, mAddress, mLatLong, mSkill, mFcmToken
                , mUuid, photo
        ),new NetworkCallback<BaseResponse>(){
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                // A null body means a non-2xx reply or an empty one. Its error body, if any, is
                // then parsed as JSON to get the server message.
                if (response.body() != null) {
                    // Boolean.TRUE.equals treats a null success flag as a failure instead of
                    // throwing on unboxing.
                    if (Boolean.TRUE.equals(response.body().success)) {
                        view.registerSuccess(response.body());
                    } else {
                        view.responseFailed(0, response.body().message);
                    }
                } else {
                    try {
                        // With no error body the empty string is not valid JSON, so JSONException
                        // leads to the 404 report.
                        JSONObject object = new JSONObject(response.errorBody() == null ? "" : response.errorBody().string());
                        boolean success = object.getBoolean("success");
                        // If the error body says success is true, no view callback runs on this
                        // path.
                        if (!success) {
                            String message = object.getString("message");
                            view.responseFailed(0, message);
                        }
                    } catch (JSONException e) {
                        view.responseFailed(404, null);
                        e.printStackTrace();
                    } catch (IOException e) {
                        view.responseFailed(404, null);
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                // The transport message is dropped; the view only gets the generic 404 code.
                view.responseFailed(404, null);
            }

            @Override
            public void onFinish() {
                DialogUtils.dissmisLoading();
            }
        });
    }

    void openLogin(Context context) {
        // Starts the login screen on top of this one; nothing here finishes the current activity.
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    void openTerms(Context context, String link) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // The link travels under the extra key termsAndConditionService, which the receiving
        // activity has to read by that same name.
        intent.putExtra("termsAndConditionService", link);
        context.startActivity(intent);
    }

    void refreshDate() {
        // Calendar months are zero-based but the MM pattern prints them one-based: year 1990,
        // monthOfYear 4, day 7 gives 1990-05-07. Locale.US keeps the digits ASCII whatever the
        // device language.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        view.updateViewDate(formatter.format(calendar.getTime()) != null ?
                formatter.format(calendar.getTime()) : "");
    }

    /**
     * Needs the calendar from showDatePicker; called before it, the set calls hit a null field and
     * throw.
     */
    void onDatePicked(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        refreshDate();
    }

    void showDatePicker() {
        // A fresh Calendar each time, so the picker always opens on today's date rather than on a
        // date picked earlier.
        calendar = Calendar.getInstance();
        // MONTH is zero-based, hence the +1 for a readable log entry.
        Timber.d("register %s %s %s", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        // The picker allows 1 January 1950 up to 1 December of the current year, and its callback
        // repeats onDatePicked's steps on the shared calendar.
        new SpinnerDatePickerDialogBuilder()
                .context(context)
                .callback(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(com.tsongkha.spinnerdatepicker.DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        refreshDate();
                    }
                })
                .spinnerTheme(R.style.NumberPickerStyle)
                .defaultDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
                .maxDate(calendar.get(Calendar.YEAR), Calendar.DECEMBER, 1)
                .minDate(1950, Calendar.JANUARY, 1)
                .build()
                .show();
    }
}

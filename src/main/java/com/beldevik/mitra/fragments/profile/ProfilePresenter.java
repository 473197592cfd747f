/*
 * Drives the profile screen by sending four server requests (load profile, update fields, upload
 * photo, change password) and turning each outcome into ProfileView callbacks. Each request opens
 * the loading dialog before executeRequest and closes it in that call's onFinish. Each failure
 * carries a cause per operation: 5 for load, 6 for update, 14 for photo and 13 for password, with
 * 0 used for HTTP 403. The presenter also keeps the birthday being picked in a shared Calendar,
 * asks for location and storage permissions, and clears the order countdown state and its alarm.
 * showDatePicker must run before updateDateView or onDateChanged, because it creates that
 * Calendar.
 */
package com.beldevik.mitra.fragments.profile;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.DatePicker;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;
import com.beldevik.mitra.R;
import com.beldevik.mitra.base.ui.BasePresenter;
import com.beldevik.mitra.data.SharedPref;
import com.beldevik.mitra.network.NetworkCallback;
import com.beldevik.mitra.network.responses.BaseResponse;
import com.beldevik.mitra.network.responses.ProfileResponse;
import com.beldevik.mitra.receivers.CountDownReceiver;
import com.beldevik.mitra.utils.DialogUtils;
import com.beldevik.mitra.utils.PermissionChecker;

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

public class ProfilePresenter extends BasePresenter<ProfileView> {

    private Context context;

    private List<String> gender = new ArrayList<>();
    private List<String> layanan = new ArrayList<>();

    /**
     * Holds the birthday being edited and stays null until showDatePicker assigns it, so the date
     * update methods must only run after that method.
     */
    private Calendar calendar;

    /**
     * Null until getAlarmManager first fills it, so read it through that method.
     */
    AlarmManager alarmManager;

    /**
     * The view and apiService used below are inherited fields set up through attachView. The
     * context is kept for dialogs, compression, permissions and the alarm service.
     */
    public ProfilePresenter(Context context, ProfileView view, SharedPref sharedPref) {
        this.context = context;
        super.attachView(view, context);
    }

    void loadProfile(String id){
        // This dialog is dismissed in the callback's onFinish below, not on any branch of
        // onSuccess.
        DialogUtils.loadLoading(context);
        executeRequest(apiService.getProfile(id), new NetworkCallback<ProfileResponse>() {
            @Override
            public void onSuccess(Response<ProfileResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // Boolean.TRUE.equals treats a null success flag as a failure instead of
                        // throwing on unboxing.
                        if (Boolean.TRUE.equals(response.body().success)) {
                            // An unverified account is reported as responseFailed(5, 5, null),
                            // never as a loaded profile.
                            if (response.body().result.verified) {
                                view.profileResponseSuccess(response.body());
                            } else {
                                view.responseFailed(5, 5, null);
                            }
                        } else {
                            view.responseFailed(5, 0, response.body().message);
                        }
                    } else {
                        // Reached on an HTTP success whose body did not convert. Retrofit gives a
                        // null errorBody for successful responses, so an empty string is parsed
                        // here, JSONObject throws, and the catch reports code 404.
                        try {
                            try {
                                JSONObject jObjError = new JSONObject(response.errorBody() == null ? "" : response.errorBody().string());
                                // A payload with success false forwards its message, and success
                                // true sends no callback. Without a success key, only the exact
                                // message "Object not found" forces a logout, and any other
                                // payload sends nothing.
                                if (jObjError.has("success")) {
                                    if (!jObjError.getBoolean("success")) {
                                        view.responseFailed(5, 0, jObjError.getString("message"));
                                    }
                                } else {
                                    if (jObjError.has("message") && jObjError.getString("message").equals("Object not found")) {
                                        view.forceLogout();
                                    }
                                }
                            } catch (JSONException e) {
                                view.responseFailed(5, 404,null);
                                e.printStackTrace();
                            }
                        } catch (IOException e) {
                            view.responseFailed(5, 404,null);
                            e.printStackTrace();
                        }
                    }
                } else {
                    // HTTP errors collapse to code 404 with cause 5, so a 500 gives
                    // responseFailed(5, 404, null). 403 is sent with cause 0 so the view can
                    // handle it apart from any single operation.
                    switch (response.code()) {
                        case 404:
                            view.responseFailed(5, 404, null);
                            break;
                        case 500:
                            view.responseFailed(5, 404, null);
                            break;
                        case 403:
                            view.responseFailed(0, 403, null);
                            break;
                        default:
                            view.responseFailed(5, 404, null);
                            break;
                    }

                }
            }

            @Override
            public void onFailure(String t) {
                view.responseFailed(5, 404, null);
            }

            @Override
            public void onFinish() {
                DialogUtils.dissmisLoading();
            }
        });
    }



    void updateProfile(String id, String phone, String email, String gender,
                       String birthday, String address, String location, String fcmToken, String mediaPath) {
        DialogUtils.loadLoading(context);
        // Each field becomes its own text/plain multipart part.
        RequestBody emailRequestBody = RequestBody.create(MediaType.parse("text/plain"), email);
        RequestBody phoneRequestBody = RequestBody.create(MediaType.parse("text/plain"), phone);
        RequestBody genderRequestBody = RequestBody.create(MediaType.parse("text/plain"), gender);
        RequestBody birthdayRequestBody = RequestBody.create(MediaType.parse("text/plain"), birthday);
        RequestBody addressRequestBody = RequestBody.create(MediaType.parse("text/plain"), address);
        // A present location has its two comma-separated halves swapped by reverseLatLng, and a
        // null one is sent as "0,0".
        RequestBody locationRequestBody = RequestBody.create(MediaType.parse("text/plain"), location != null ? reverseLatLng(location) : "0,0");
        RequestBody fcmTokenRequestBody = RequestBody.create(MediaType.parse("text/plain"), fcmToken);

        executeRequest(apiService.updateProfile(id, phoneRequestBody, emailRequestBody, genderRequestBody,
                birthdayRequestBody, addressRequestBody, locationRequestBody, fcmTokenRequestBody), new NetworkCallback<BaseResponse>() {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (Boolean.TRUE.equals(response.body().success)) {
                            view.updateResponseSuccess(response.body());
                        } else {
                            view.responseFailed(6, 0, response.body().message);
                        }
                    } else {
                        try {
                            try {
                                JSONObject jObjError = new JSONObject(response.errorBody() == null ? "" : response.errorBody().string());
                                // In this error-body path a payload claiming success true is still
                                // a failure with code 404, while success false forwards the server
                                // message. A JSON or read error only prints a stack trace and
                                // reaches the view with no failure callback.
                                if (jObjError.getBoolean("success")) {
                                    view.responseFailed(6, 404,null);
                                } else {
                                    view.responseFailed(6, 0, jObjError.getString("message"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Same status mapping as loadProfile with cause 6, and 403 again uses cause 0.
                    switch (response.code()) {
                        case 404:
                            view.responseFailed(6, 404, null);
                            break;
                        case 500:
                            view.responseFailed(6, 404, null);
                            break;
                        case 403:
                            view.responseFailed(0, 403, null);
                            break;
                        default:
                            view.responseFailed(6, 404, null);
                            break;
                    }
                }
            }

            @Override
            public void onFailure(String t) {
                view.responseFailed(6, 404, null);
            }

            @Override
            public void onFinish() {
                DialogUtils.dissmisLoading();
            }
        });

    }

    void updatePhoto(String id, String photoPath) {
        DialogUtils.loadLoading(context);
        // Stays null when photoPath is blank or only spaces, so the endpoint is still called with
        // no file part.
        MultipartBody.Part body = null;
        if (!photoPath.trim().equals("")) {

            File actualImage = new File(photoPath);
            File compressedImage = null;
            try {
                // Compression blocks the calling thread until the smaller copy is written.
                compressedImage = new Compressor(context)
                        .compressToFile(actualImage);
            } catch (IOException e) {
                e.printStackTrace();
                // The request has not started on this path, so no onFinish will close the dialog.
                // It is dismissed here before reporting cause 14 and returning.
                DialogUtils.dissmisLoading();
                view.responseFailed(14, 404, null);
                return;
            }
            // The compressed copy is uploaded under its own file name, not the original file.
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("image/*"), compressedImage);
            // ini request ke backend nya image jadi "gcs_profile_picture"
            body = MultipartBody.Part.createFormData("gcs_profile_picture", compressedImage.getName(), requestFile);

            // Sizes are whole kilobytes by integer division, so 1,500,000 bytes logs as 1464.
            Timber.d("actual image %s, compressed image %s", (actualImage.length() / 1024), (compressedImage.length() / 1024));
        }

        executeRequest(apiService.updatePhoto(id, body), new NetworkCallback<BaseResponse>() {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (Boolean.TRUE.equals(response.body().success)) {
                            view.updateResponseSuccess(response.body());
                        } else {
                            view.responseFailed(14, 0, response.body().message);
                        }
                    } else {
                        try {
                            try {
                                // Same error-body handling as updateProfile, reported with cause
                                // 14.
                                JSONObject jObjError = new JSONObject(response.errorBody() == null ? "" : response.errorBody().string());
                                if (jObjError.getBoolean("success")) {
                                    view.responseFailed(14, 404,null);
                                } else {
                                    view.responseFailed(14, 0, jObjError.getString("message"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Status mapping as in the other requests, and a 403 is reported with cause 0,
                    // not 14.
                    switch (response.code()) {
                        case 404:
                            view.responseFailed(14, 404, null);
                            break;
                        case 500:
                            view.responseFailed(14, 404, null);
                            break;
                        case 403:
                            view.responseFailed(0, 403, null);
                            break;
                        default:
                            view.responseFailed(14, 404, null);
                            break;
                    }
                }
            }

            @Override
            public void onFailure(String t) {
                view.responseFailed(14, 404, null);
            }

            @Override
            public void onFinish() {
                DialogUtils.dissmisLoading();
            }
        });
    }

    /**
     * The new password and the FCM token are sent as plain-text multipart parts. Success and
     * failure use the shared update callback with cause 13.
     */
    void changePassword(String id, String password, String fcmToken) {
        DialogUtils.loadLoading(context);
        RequestBody passwordRequestBody = RequestBody.create(MediaType.parse("text/plain"), password);
        RequestBody fcmTokenRequestBody = RequestBody.create(MediaType.parse("text/plain"), fcmToken);

        executeRequest(apiService.changePass(id, passwordRequestBody, fcmTokenRequestBody), new NetworkCallback<BaseResponse>() {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (Boolean.TRUE.equals(response.body().success)) {
                            view.updateResponseSuccess(response.body());
                        } else {
                            view.responseFailed(13, 0, response.body().message);
                        }
                    } else {
                        try {
                            try {
                                // Same error-body handling as updateProfile, with cause 13.
                                JSONObject jObjError = new JSONObject(response.errorBody() == null ? "" : response.errorBody().string());
                                if (jObjError.getBoolean("success")) {
                                    view.responseFailed(13, 404,null);
                                } else {
                                    view.responseFailed(13, 0, jObjError.getString("message"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // As in the other requests, 403 is reported with cause 0, not 13.
                    switch (response.code()) {
                        case 404:
                            view.responseFailed(13, 404, null);
                            break;
                        case 500:
                            view.responseFailed(13, 404, null);
                            break;
                        case 403:
                            view.responseFailed(0, 403, null);
                            break;
                        default:
                            view.responseFailed(13, 404, null);
                            break;
                    }
                }
            }

            @Override
            public void onFailure(String t) {
                view.responseFailed(13, 404, null);
            }

            @Override
            public void onFinish() {
                DialogUtils.dissmisLoading();
            }
        });

    }


    /**
     * Appends to and returns the shared field, which is never cleared, so a second call returns
     * four entries.
     */
    List<String> getGenderOptions(){
        gender.add("Laki-laki");
        gender.add("Perempuan");
        return gender;
    }


    /**
     * Locale.US keeps the digits ASCII whatever the device locale. Calendar months are zero-based,
     * but the pattern prints them one-based, so month index 0 appears as 01.
     */
    void updateDateView() {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        view.updateViewDate(sdf.format(calendar.getTime()));
    }

    /**
     * Writes the zero-based month a DatePicker reports straight into the shared calendar. Throws
     * if showDatePicker has not created it yet.
     */
    void onDateChanged(DatePicker view, int year, int month, int day){
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        updateDateView();
    }


    /**
     * Swaps the two comma-separated halves, so "-6.2,106.8" becomes "106.8,-6.2". Text after a
     * second comma is dropped, and input without a comma throws ArrayIndexOutOfBoundsException.
     */
    String reverseLatLng(String location) {
        Timber.d("original lat lng %s", location);
        String latlong = location;
        String[] loc = latlong.split(",");
        latlong = loc[1] + "," + loc[0];
        Timber.d("reverse lat lng %s", latlong);
        return latlong;
    }


    void checkLocationPermission(Context context) {
        // Only asks when the permission is missing, so an already granted permission produces no
        // view callback.
        if (!PermissionChecker.checkLocation(context)) {
            requestLocationPermission(context);
        }
    }

    void requestLocationPermission(Context context) {
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                view.permissionAllow("location");
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                view.permissionDenied("location", deniedPermissions);
            }

        };

        // Coarse and fine location are requested together, and the result is tagged "location" so
        // the view can tell it from the gallery request.
        TedPermission.with(context)
                .setPermissionListener(permissionlistener)
                .setDeniedMessage(context.getResources().getString(R.string.permission_content_alert))
                .setPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .check();
    }

    void showDatePicker(int year, int month, int day) {
        // A new calendar set to now replaces any earlier selection each time the picker opens.
        calendar = Calendar.getInstance();
        // All three at -1 means start on today. Any other combination is used as given, with a
        // zero-based month.
        if (year == -1 && month == -1 && day == -1){
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }

        // Logs the current date with the month shifted to one-based, not the picker's starting
        // date.
        Timber.d("register %s %s %s", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DAY_OF_MONTH));

        // The latest selectable date is the first of December of the current year, read from the
        // new calendar, and the earliest is a fixed year's first of January.
        SpinnerDatePickerDialogBuilder builder = new SpinnerDatePickerDialogBuilder()
                .context(context)
                .callback((view, year1, monthOfYear, dayOfMonth) -> {
                    // The chosen values go into the calendar, which keeps the current time of day,
                    // and are then sent to the view as formatted text.
                    calendar.set(Calendar.YEAR, year1);
                    calendar.set(Calendar.MONTH, monthOfYear);
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    updateDateView();
                })
                .spinnerTheme(R.style.NumberPickerStyle)
                .defaultDate(year, month, day)
                .maxDate(calendar.get(Calendar.YEAR), Calendar.DECEMBER, 1)
                .minDate(1950, Calendar.JANUARY, 1);

        //default date buat picker nya, maximum date sampe tanggal berapa, minimum date sampe tanggal berapa
        builder.build().show();
    }

    void resetCountdown(SharedPref sharedPref) {
        // Nothing changes while no finish order is stored. Otherwise the iteration counter returns
        // to 1, the running transaction id is cleared and the finish order is zeroed.
        if (sharedPref.getFinishCountdownOrder() != 0) {
            sharedPref.setIterationCountdown(1);
            sharedPref.setRunningIdTransaction(null);
            sharedPref.setFinishCountdownOrder(0);
        }
    }

    void cancelCountdownAlarm() {
        Intent intent = new Intent(context, CountDownReceiver.class);
        // AlarmManager.cancel only removes alarms whose PendingIntent matches this one, so the
        // receiver class and request code must equal those used when the alarm was set.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 123456, intent, 0);
        getAlarmManager().cancel(alarmIntent);
    }


    AlarmManager getAlarmManager() {
        // Fetched once from the context and reused on later calls.
        if (alarmManager == null) {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        }
        return alarmManager;
    }


    void requestGalleryPermission(Activity activity) {
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                view.permissionAllow("gallery");
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                view.permissionDenied("gallery", deniedPermissions);
            }

        };

        // Storage read and write are requested together, and the result is tagged "gallery".
        TedPermission.with(activity)
                .setPermissionListener(permissionlistener)
                .setDeniedMessage(activity.getResources().getString(R.string.permission_content_alert))
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .check();
    }


}

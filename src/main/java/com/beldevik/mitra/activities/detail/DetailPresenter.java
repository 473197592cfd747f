/*
 * Drives the order-detail screen. It turns a service-type string into a backend collection name or
 * endpoint, sends Retrofit calls through the inherited enqueue and apiService, and reports each
 * outcome to the attached DetailView. Outcomes arrive either as a success callback or as
 * failedResponse(requestCode, action, httpCode, message), where requestCode tells the view which
 * request failed. It also runs a four-hour countdown: setFinishCountdown stores the finish time in
 * SharedPref, scheduleCountdownAlarm arms a CountDownReceiver broadcast under request code 123456,
 * and cancelCountdownAlarm and resetCountdown undo both. The date picker writes into the shared
 * calendar field, which updateViewDate formats, so showDatePicker must run first.
 */
package com.beldevik.mitra.activities.detail;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;
import com.beldevik.mitra.R;
import com.beldevik.mitra.base.ui.BasePresenter;
import com.beldevik.mitra.data.SharedPref;
import com.beldevik.mitra.data.table.DaoSession;
import com.beldevik.mitra.data.table.QuestionCheckTable;
import com.beldevik.mitra.network.NetworkCallback;
import com.beldevik.mitra.network.responses.AdditionalPriceRefResponse;
import com.beldevik.mitra.network.responses.AdditionalRefResponse;
import com.beldevik.mitra.network.responses.BaseResponse;
import com.beldevik.mitra.network.responses.PriceInquiryResponse;
import com.beldevik.mitra.network.responses.QuestionReferenceResponse;
import com.beldevik.mitra.network.responses.TransaksiIdResponse;
import com.beldevik.mitra.receivers.CountDownReceiver;
import com.beldevik.mitra.services.ActionOrderService;
import com.beldevik.mitra.utils.DialogUtils;
import com.beldevik.mitra.utils.Helper;
import com.beldevik.mitra.utils.PermissionChecker;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Keeps the Context used for intents, toasts, dialogs and system services. The calendar field is
 * the one piece of state shared across calls, between the date picker callback and updateViewDate.
 */
public class DetailPresenter extends BasePresenter<DetailView> {
    private Context context;
    /**
     * Created only by showDatePicker. updateViewDate reads it, so that method needs showDatePicker
     * to have run at least once before.
     */
    private Calendar calendar;

    /**
     * The view and context go to the base class through attachView; every network callback below
     * reports through view. SharedPref is not kept here, so each method that needs it takes it as
     * an argument.
     */
    public DetailPresenter(DetailView view, Context context, SharedPref sharedPref) {
        this.context = context;
        attachView(view, context);
    }

    /**
     * Builds a maps URL whose daddr is "lat,longi"; for example, lat -6.2 and longi 106.8 give
     * daddr=-6.2,106.8. The ACTION_VIEW intent lets whichever app handles that link open the
     * route.
     */
    void openMapsRoute(double lat, double longi)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr="+lat+","+longi));
        context.startActivity(intent);
    }

    /**
     * Adds one row marking the transaction id as answered. Nothing checks for an existing row, so
     * repeated calls store duplicates; hasQuestionCheck still answers true for them.
     */
    void insertQuestionCheck(DaoSession daoSession, String id)
    {
        QuestionCheckTable questionCheckTable = new QuestionCheckTable();
        questionCheckTable.setIdTransaction(id);
        questionCheckTable.setIsAnswered(true);
        daoSession.getQuestionCheckTableDao().insert(questionCheckTable);
    }

    /**
     * Scans every stored row and lowercases each stored id before comparing, but compares it with
     * id exactly as passed. So id must already be lowercase: a stored "AB12" matches "ab12" but
     * not "AB12". An empty table gives false, and the loop has no early exit.
     */
    boolean hasQuestionCheck(DaoSession daoSession, String id)
    {
        boolean result = false;
        List<QuestionCheckTable> list = daoSession.getQuestionCheckTableDao().loadAll();
        for (QuestionCheckTable table: list)
        {
            if (table.getIdTransaction().toLowerCase().equals(id))
                result = true;
        }
        return result;
    }

    /**
     * Acts only when a finish time is stored. It sets the iteration back to 1, clears the running
     * transaction and zeroes the finish time, so a second call does nothing.
     */
    void resetCountdown(SharedPref sharedPref)
    {
        if (sharedPref.getFinishCountdownOrder() != 0L) {
            sharedPref.setIterationCountdown(1);
            sharedPref.setRunningIdTransaction(null);
            sharedPref.setFinishCountdownOrder(0L);
        }
    }

    void cancelCountdownAlarm()
    {
        Intent alarmIntent = new Intent(context, CountDownReceiver.class);
        // To cancel, the PendingIntent must match the one from scheduleCountdownAlarm: same
        // receiver class and same request code 123456. Android matches pending intents on the
        // intent and request code, so the different context used here does not matter.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 123456, alarmIntent, 0);
        AlarmManager manager = getAlarmManager();
        manager.cancel(pendingIntent);
    }

    private AlarmManager alarmManager;
    /**
     * Looks up the AlarmManager once and caches it in the field above. Later calls reuse the same
     * instance.
     */
    AlarmManager getAlarmManager()
    {
        if (alarmManager == null)
        {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        }
        return alarmManager;
    }

    /**
     * Stops ActionOrderService by building an explicit intent for it against the given activity.
     */
    void stopActionOrderService(Activity activity)
    {
        Intent intent = new Intent(activity, ActionOrderService.class);
        activity.stopService(intent);
    }

    /**
     * Maps typeService to a transaction collection by case-insensitive substring, and the first
     * test that matches wins. For example, "AC Service Premium" becomes "ac_transactions". A value
     * that matches none of the tests leaves detailServiceName as "", and the request is still sent
     * with that empty name.
     */
    void loadDetailTransaction(String id, String typeService) {
        String detailServiceName = "";

        // A blank type forces logout before any loading dialog opens, so there is nothing to close
        // on this path.
        if (typeService.trim().equals(""))
        {
            view.forceLogout();
            return;
        }

        if (typeService.toLowerCase().contains("ac service")) {
            detailServiceName = "ac_transactions";
        } else if (typeService.toLowerCase().contains("plumbing")) {
            detailServiceName = "plumbing_transactions";
        } else if (typeService.toLowerCase().contains("cleaning")) {
            detailServiceName = "cleaning_transactions";
        } else if (typeService.toLowerCase().contains("electrical")) {
            detailServiceName = "electrical_transactions";
        }
        else if (typeService.toLowerCase().contains("pest"))
        {
            detailServiceName = "pest_transactions";
        }
        else if (typeService.toLowerCase().contains("painting"))
        {
            detailServiceName = "painting_transactions";
        }
        // Opened here and closed in onFinish below, after either onSuccess or onFailure.
        DialogUtils.loadLoading(context);
        Call<TransaksiIdResponse> call = apiService.getDetailTransaction(detailServiceName, id);
        enqueue(call, new NetworkCallback<TransaksiIdResponse>() {
            @Override
            public void onSuccess(Response<TransaksiIdResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // Request code 2 marks this request in every failedResponse. Only an
                        // explicit TRUE counts as success: a null flag is reported as 404 with no
                        // message, and an explicit false passes the server message with code 0.
                        if (Boolean.TRUE.equals(response.body().success)) {
                            view.successLoadOrderResponse(response.body());
                        } else {
                            if (response.body().success == null)
                            {
                                view.failedResponse(2, null,
                                        404, null);
                            }
                            else {
                                view.failedResponse(2, null,
                                        0, response.body().message);
                            }
                        }
                    } else {
                        try {
                            try {
                                // A 2xx reply with no body falls back to reading the error body as
                                // JSON. A null error body becomes "", which fails to parse and
                                // lands in the 404 branch. If the parsed success is true, no view
                                // callback fires at all.
                                JSONObject jObjError = new JSONObject(response.errorBody() == null ? "" : response.errorBody().string());
                                boolean success = jObjError.getBoolean("success");
                                if (!success)
                                    view.failedResponse(2, null, 0,
                                            jObjError.getString("message"));
                            } catch (JSONException e) {
                                view.failedResponse(2, null,
                                        404, null);
                            }
                        } catch (IOException e) {
                            view.failedResponse(2, null,
                                    404, null);
                        }
                    }
                } else {
                    // Non-2xx replies: 403 is reported with request code 0 whatever the request
                    // was, and every other status is reported as 404 under request code 2.
                    switch (response.code()) {
                        case 403:
                            view.failedResponse(0, null,
                                    403, null);
                            break;
                        case 404:
                            view.failedResponse(2, null,
                                    404, null);
                            break;
                        default:
                            view.failedResponse(2, null,
                                    404, null);
                            break;
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                // Transport failures use the same 404 report as a missing resource, so the view
                // cannot tell the two apart.
                view.failedResponse(2, null,
                        404, null);
            }

            @Override
            public void onFinish() {
                DialogUtils.dissmisLoading();
            }
        });
    }

    /**
     * Unlike loadDetailTransaction, this matches service_* keys such as those from getServiceKey,
     * not display names. "service_electric" maps to electrical_additional_prices. A value that
     * matches nothing leaves the name as "", and failures use request code 21.
     */
    void deleteAdditionalPrice(String id, String serviceName) {
        String addPriceServiceName = "";

        if (serviceName.trim().equals(""))
        {
            view.forceLogout();
            return;
        }

        if (serviceName.toLowerCase().contains("service_ac")) {
            addPriceServiceName = "ac_additional_prices";
        } else if (serviceName.toLowerCase().contains("service_plumbing")) {
            addPriceServiceName = "plumbing_additional_prices";
        } else if (serviceName.toLowerCase().contains("service_cleaning")) {
            addPriceServiceName = "cleaning_additional_prices";
        } else if (serviceName.toLowerCase().contains("service_electric")) {
            addPriceServiceName = "electrical_additional_prices";
        }
        else if (serviceName.toLowerCase().contains("service_pest"))
        {
            addPriceServiceName = "pest_additional_prices";
        }
        else if (serviceName.toLowerCase().contains("service_painting"))
        {
            addPriceServiceName = "painting_additional_prices";
        }

        DialogUtils.loadLoading(context);
        // The third argument is sent as the constant true with each delete.
        Call<AdditionalPriceRefResponse> call = apiService.deleteAdditionalPrice(addPriceServiceName, id, true);
        enqueue(call, new NetworkCallback<AdditionalPriceRefResponse>() {
            @Override
            public void onSuccess(Response<AdditionalPriceRefResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (Boolean.TRUE.equals(response.body().success)) {
                            view.successDeleteAdditionalPrice(response.body());
                        } else {
                            if (response.body().success == null)
                            {
                                view.failedResponse(21, null,
                                        404, null);
                            }
                            else {
                                view.failedResponse(21, null,
                                        0, response.body().message);
                            }
                        }
                    } else {
                        try {
                            try {
                                JSONObject jObjError = new JSONObject(response.errorBody() == null ? "" : response.errorBody().string());
                                boolean success = jObjError.getBoolean("success");
                                if (!success)
                                    view.failedResponse(21, null, 0,
                                            jObjError.getString("message"));
                            } catch (JSONException e) {
                                view.failedResponse(21, null,
                                        404, null);
                            }
                        } catch (IOException e) {
                            view.failedResponse(21, null,
                                    404, null);
                        }
                    }
                } else {
                    switch (response.code()) {
                        case 403:
                            view.failedResponse(0, null,
                                    403, null);
                            break;
                        case 404:
                            view.failedResponse(21, null,
                                    404, null);
                            break;
                        default:
                            view.failedResponse(21, null,
                                    404, null);

                            break;
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                view.failedResponse(21, null,
                        404, null);
            }

            @Override
            public void onFinish() {
                DialogUtils.dissmisLoading();
            }
        });
    }

    /**
     * Always asks for references of type "vendor". Results go to successGetQuestion, and failures
     * use request code 17 with the same status mapping as the other requests.
     */
    void loadQuestionReferences()
    {
        DialogUtils.loadLoading(context);
        String types = "vendor";
        Call<QuestionReferenceResponse> call = apiService.getQReferences(types);
        enqueue(call, new NetworkCallback<QuestionReferenceResponse>() {
            @Override
            public void onSuccess(Response<QuestionReferenceResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (Boolean.TRUE.equals(response.body().success)) {
                            view.successGetQuestion(response.body());
                        } else {
                            if (response.body().success == null)
                            {
                                view.failedResponse(17, null,
                                        404, null);
                            }
                            else {
                                view.failedResponse(17, null,
                                        0, response.body().message);
                            }
                        }
                    } else {
                        try {
                            try {
                                JSONObject jObjError = new JSONObject(response.errorBody() == null ? "" : response.errorBody().string());
                                boolean success = jObjError.getBoolean("success");
                                if (!success)
                                    view.failedResponse(17, null, 0,
                                            jObjError.getString("message"));
                            } catch (JSONException e) {
                                view.failedResponse(17, null,
                                        404, null);
                            }
                        } catch (IOException e) {
                            view.failedResponse(17, null,
                                    404, null);
                        }
                    }
                } else {
                    switch (response.code()) {
                        case 403:
                            view.failedResponse(0, null,
                                    403, null);
                            break;
                        case 404:
                            view.failedResponse(17, null,
                                    404, null);
                            break;
                        default:
                            view.failedResponse(17, null,
                                    404, null);

                            break;
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                view.failedResponse(17, null,
                        404, null);
            }

            @Override
            public void onFinish() {
                DialogUtils.dissmisLoading();
            }
        });
    }

    void addReference(String type, String label)
    {
        // Wraps the label in slash-and-i form; for example, "pipe" becomes "/pipe/i". The type is
        // sent as given and the status is fixed to "active".
        String labels = "/"+label+"/i";
        Call<AdditionalRefResponse> call = apiService.getAddReferences(type, "active", labels);
        // No loading dialog is opened in this method, yet onFinish calls dissmisLoading like the
        // others do. Failures use request code 19.
        enqueue(call, new NetworkCallback<AdditionalRefResponse>() {
            @Override
            public void onSuccess(Response<AdditionalRefResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (Boolean.TRUE.equals(response.body().success)) {
                            view.successGetAddReference(response.body());
                        } else {
                            if (response.body().success == null)
                            {
                                view.failedResponse(19, null,
                                        404, null);
                            }
                            else {
                                view.failedResponse(19, null,
                                        0, response.body().message);
                            }
                        }
                    } else {
                        try {
                            try {
                                JSONObject jObjError = new JSONObject(response.errorBody() == null ? "" : response.errorBody().string());
                                boolean success = jObjError.getBoolean("success");
                                if (!success)
                                    view.failedResponse(19, null, 0,
                                            jObjError.getString("message"));
                            } catch (JSONException e) {
                                view.failedResponse(19, null,
                                        404, null);
                            }
                        } catch (IOException e) {
                            view.failedResponse(19, null,
                                    404, null);
                        }
                    }
                } else {
                    switch (response.code()) {
                        case 403:
                            view.failedResponse(0, null,
                                    403, null);
                            break;
                        case 404:
                            view.failedResponse(19, null,
                                    404, null);
                            break;
                        default:
                            view.failedResponse(19, null,
                                    404, null);

                            break;
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                view.failedResponse(19, null,
                        404, null);
            }

            @Override
            public void onFinish() {
                DialogUtils.dissmisLoading();
            }
        });
    }

    void checkPriceInquiry(String idTransaction, String service, String category, String subCategory, String coordinates, String androidId, String customer, String voucherCode)
    {
        // Uses the view's own showLoading and hideLoading instead of DialogUtils. Both onSuccess
        // and onFailure hide it, which is why onFinish is empty.
        view.showLoading();
        Call<PriceInquiryResponse> call = apiService.sendPriceInquiry(idTransaction,service, category, subCategory,
                coordinates, androidId, customer, voucherCode);
        enqueue(call, new NetworkCallback<PriceInquiryResponse>() {
            @Override
            public void onSuccess(Response<PriceInquiryResponse> response) {
                view.hideLoading();
                // Failures here carry request code 12. The mapping is the same as the other
                // requests: a null flag or an unreadable body gives 404, an explicit false gives
                // code 0 with the message, and 403 gives request code 0.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (Boolean.TRUE.equals(response.body().success)) {
                            view.successCheckPriceInquiry(response.body());
                        } else {
                            if (response.body().success == null)
                            {
                                view.failedResponse(12, null,
                                        404, null);
                            }
                            else {
                                view.failedResponse(12, null,
                                        0, response.body().message);
                            }
                        }
                    } else {
                        try {
                            try {
                                JSONObject jObjError = new JSONObject(response.errorBody() == null ? "" : response.errorBody().string());
                                boolean success = jObjError.getBoolean("success");
                                if (!success)
                                    view.failedResponse(12, null, 0,
                                            jObjError.getString("message"));
                            } catch (JSONException e) {
                                view.failedResponse(12, null,
                                        404, null);
                            }
                        } catch (IOException e) {
                            view.failedResponse(12, null,
                                    404, null);
                        }
                    }
                } else {
                    switch (response.code()) {
                        case 403:
                            view.failedResponse(0, null,
                                    403, null);
                            break;
                        case 404:
                            view.failedResponse(12, null,
                                    404, null);
                            break;
                        default:
                            view.failedResponse(12, null,
                                    404, null);

                            break;
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                view.hideLoading();
                view.failedResponse(12, null,
                        404, null);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Serializes result with Gson, then reparses the text with org.json so callers can read fields
     * by key. If result is null, Gson writes "null", which JSONObject rejects with the declared
     * JSONException.
     */
    JSONObject toJsonObject(TransaksiIdResponse response) throws JSONException {
        JSONObject jsonObject = new JSONObject(new Gson().toJson(response.result));
        Timber.d("response object %s", jsonObject);
        return jsonObject;
    }

    void setFinishCountdown(SharedPref pref)
    {
        long current = System.currentTimeMillis();
        // 14400000 ms is four hours (14400000 / 3600000 = 4). The stored value is an absolute
        // epoch time, so a current time of 1000000 stores 15400000.
        Long finish = current+14400000L;
        pref.setFinishCountdownOrder(finish);
    }

    /**
     * Chooses the endpoint by case-sensitive substring of svcName, unlike the lowercase matching
     * elsewhere. So "AC Service" matches none of the tests, and it, "" and any other unmatched
     * name all go to actionOrderPaint. Request code 1 marks every failure.
     */
    void sendActionOrder(String action, String idTransaction, String idVendor, String svcName, String notes)
    {
        DialogUtils.loadLoading(context);
        Call<BaseResponse> call = null;

        if (svcName.contains("ac service")) {
            call = apiService.actionOrder(idVendor, idTransaction, notes, action);
        } else if (svcName.contains("plumbing")) {
            call = apiService.actionOrderPlumbing(idVendor, idTransaction, notes, action);
        } else if (svcName.contains("cleaning")) {
            call = apiService.actionOrderCleaning(idVendor, idTransaction, notes, action);
        } else if (svcName.contains("electrical")) {
            call = apiService.actionOrderElectric(idVendor, idTransaction, notes, action);
        } else if (svcName.contains("pest")) {
            call = apiService.actionOrderPest(idVendor, idTransaction, notes, action);
        } else
            call = apiService.actionOrderPaint(idVendor, idTransaction, notes, action);

        enqueue(call, new NetworkCallback<BaseResponse>() {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (Boolean.TRUE.equals(response.body().success)) {
                            // action is handed back on success and on every failure, so the
                            // view can tell which action the answer belongs to.
                            view.successSendActionResponse(action, response.body());
                        } else {
                            // The server answers 209 for an action that was refused but not an error
                            if (response.code() == 209)
                            {
                                view.failedResponse(1, action,
                                        209, response.body().message);
                            }
                            else {
                                view.failedResponse(1, action,
                                        0, response.body().message);
                            }
                        }
                    } else {
                        // Here an error body whose success is true is still reported, as 404. That
                        // differs from the other requests, which stay silent in that case.
                        try {
                            try {
                                JSONObject jObjError = new JSONObject(response.errorBody() == null ? "" : response.errorBody().string());
                                boolean success = jObjError.getBoolean("success");
                                if (!success)
                                    view.failedResponse(1, action, 0,
                                            jObjError.getString("message"));
                                else
                                    view.failedResponse(1, action,
                                            404, null);
                            } catch (JSONException e) {
                                view.failedResponse(1, action,
                                        404, null);
                                e.printStackTrace();
                            }
                        } catch (IOException e) {
                            view.failedResponse(1, action,
                                    404, null);
                            e.printStackTrace();
                        }
                    }
                } else {
                    // 403 keeps first argument 0 but still passes action.
                    switch (response.code()) {
                        case 403:
                            view.failedResponse(0, action,
                                    403, null);
                            break;
                        case 404:
                            view.failedResponse(1, action,
                                    404, null);
                            break;
                        case 209:
                            view.failedResponse(1, action,
                                    209, response.body().message);
                            break;
                        default:
                            view.failedResponse(1, action,
                                    404, null);

                            break;
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                view.failedResponse(1, action,
                        404, null);
            }

            @Override
            public void onFinish() {
                DialogUtils.dissmisLoading();
            }
        });
    }

    void scheduleCountdownAlarm() {
        Intent alarmIntent = new Intent(context, CountDownReceiver.class);
        // Built from the application context, with the same receiver and request code 123456 that
        // cancelCountdownAlarm uses, so that method can find it. set replaces any alarm already
        // armed with this PendingIntent.
        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(context.getApplicationContext(), 123456, alarmIntent, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The trigger time is recomputed from now rather than read from SharedPref. It therefore
        // differs from setFinishCountdown's value by however much time passes between the two
        // calls.
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+14400000L,
                pendingIntent);
    }

    /**
     * If CALL_PHONE is already granted, the call starts at once. Otherwise TedPermission asks for
     * it and the listener repeats the same null check and call after the grant. A null number
     * shows phone_not_valid on both paths, and a denial shows permission_content_alert.
     */
    void callPhone(String cp) {
        if (PermissionChecker.checkCallPermission(context)) {
            if (cp != null) {
                Helper.callIntent(context, cp);
            } else {
                Toasty.error(context, context.getResources().getString(R.string.phone_not_valid), Toast.LENGTH_SHORT, true).show();
            }
        } else {
            PermissionListener permissionlistener = new PermissionListener() {
                @Override
                public void onPermissionGranted() {
                    if (cp != null) {
                        Helper.callIntent(context, cp);
                    } else {
                        Toasty.error(context, context.getResources().getString(R.string.phone_not_valid), Toast.LENGTH_SHORT, true).show();
                    }
                }

                @Override
                public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                    Toasty.error(context, context.getResources().getString(R.string.permission_content_alert), Toast.LENGTH_SHORT, true).show();
                }


            };
            TedPermission.with(context)
                    .setPermissionListener(permissionlistener)
                    .setDeniedMessage(context.getResources().getString(R.string.permission_content_alert))
                    .setPermissions(Manifest.permission.CALL_PHONE)
                    .check();
        }
    }

    /**
     * Formats the calendar as zero-padded year-month-day. Locale.US keeps the digits ASCII
     * whatever the device language is.
     */
    void updateViewDate() {
        String dateFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);
        String date = sdf.format(calendar.getTime());
        view.updateViewDate(date);
    }

    /**
     * The triple -1 asks for today: year, month and day are then read from a fresh Calendar. month
     * is the zero-based Calendar month, so a caller passing its own date must use that same base.
     */
    void showDatePicker(int year, int month, int day)
    {
        // Recreated on every call, so each opening of the picker starts from the current time. The
        // picked date replaces only the year, month and day fields.
        calendar = Calendar.getInstance();

        if (year == -1 && month == -1 && day == -1)
        {
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }

        // Logs the current date, adding 1 to the month because Calendar months start at 0.
        Timber.d("register %s %s %s",  calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DAY_OF_MONTH));

        SpinnerDatePickerDialogBuilder builder = new SpinnerDatePickerDialogBuilder()
                .context(context)
                .callback(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Writes the pick into the shared calendar before updateViewDate reads it.
                        // The order matters, or the view would get the old date.
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        updateViewDate();
                    }
                })
                .spinnerTheme(R.style.NumberPickerStyle)
                .defaultDate(year, month, day)
                .maxDate(calendar.get(Calendar.YEAR) + 5, 13, 1)
                .minDate(year, month, day)
                ;

        builder.build().show();
    }

    /**
     * currentTime must be "H:mm" or "HH:mm". Text without a colon throws
     * ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException, both
     * before any dialog opens.
     */
    void showTimePicker(String currentTime) {
        int hour = 0, min = 0;

        String[] time = currentTime.split(":");
        hour = Integer.parseInt(time[0]);
        min = Integer.parseInt(time[1]);

        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(context, android.R.style.Theme_Holo_Light_Dialog, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                // Pads minutes but not hours, so 9:05 gives "9:05" and 14:30 gives "14:30". The
                // final true argument makes the dialog use 24-hour time.
                String time = selectedHour + ":" + (selectedMinute < 10 ? "0"+ selectedMinute : selectedMinute);
                view.updateNewTime(time);
            }
        }, hour, min, true);

        // The dialog window already exists after construction, so its background can be set before
        // show.
        mTimePicker.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mTimePicker.setTitle(context.getResources().getString(R.string.new_time));
        mTimePicker.show();
    }

    /**
     * Same case-insensitive mapping as loadDetailTransaction, but there is no blank check, and an
     * unmatched type leaves serviceType null instead of "". Failures use request code 7, and an
     * error body whose success is true is reported as 404.
     */
    void updateSchedule(String idTransaction, String typeService, String date, String time)
    {

        DialogUtils.loadLoading(context);
        String serviceType = null;
        if (typeService.toLowerCase().contains("ac service")) {
            serviceType = "ac_transactions";
        } else if (typeService.toLowerCase().contains("plumbing")) {
            serviceType = "plumbing_transactions";
        } else if (typeService.toLowerCase().contains("cleaning")) {
            serviceType = "cleaning_transactions";
        } else if (typeService.toLowerCase().contains("electrical")) {
            serviceType = "electrical_transactions";
        } else if (typeService.toLowerCase().contains("pest")) {
            serviceType = "pest_transactions";
        } else if (typeService.toLowerCase().contains("painting")) {
            serviceType = "painting_transactions";
        }
        Call<BaseResponse> call = apiService.updateSchedule(serviceType, idTransaction, date, time);
        enqueue(call, new NetworkCallback<BaseResponse>() {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (Boolean.TRUE.equals(response.body().success)) {
                            view.updateScheduleSuccess();
                        } else {
                            view.failedResponse(7, null, 0,
                                    response.body().message);
                        }
                    } else {
                        try {
                            try {
                                JSONObject jObjError = new JSONObject(response.errorBody() == null ? "" : response.errorBody().string());
                                boolean success = jObjError.getBoolean("success");
                                if (!success)
                                    view.failedResponse(7, null, 0,
                                            jObjError.getString("message"));
                                else
                                    view.failedResponse(7, null,
                                            404, null);
                            } catch (JSONException e) {
                                view.failedResponse(7, null,
                                        404, null);
                                e.printStackTrace();
                            }
                        } catch (IOException e) {
                            view.failedResponse(7, null,
                                    404, null);
                            e.printStackTrace();
                        }
                    }
                } else {
                    switch (response.code()) {
                        case 403:
                            view.failedResponse(0, null,
                                    403, null);
                            break;
                        case 404:
                            view.failedResponse(7, null,
                                    404, null);
                            break;
                        default:
                            view.failedResponse(7, null,
                                    404, null);

                            break;
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                view.failedResponse(7, null,
                        404, null);
            }

            @Override
            public void onFinish() {
                DialogUtils.dissmisLoading();
            }
        });
    }

    Bitmap createMarkerBitmap()
    {
        // The marker resource is cast to BitmapDrawable, so it must be a raster image; any other
        // drawable type throws ClassCastException. The bitmap is then scaled to 80 by 100 pixels
        // without filtering.
        Drawable pinLocation = (BitmapDrawable) context.getResources().getDrawable(R.drawable.marker);
        Bitmap bitmap = ((BitmapDrawable) pinLocation).getBitmap();
        return Bitmap.createScaledBitmap(bitmap, 80, 100, false);
    }

    void openWhatsapp(String cp)
    {
        // Replace the local leading 0 with the country code
        if (cp.startsWith("0"))
        {
            String text = cp.substring(1);
            cp = "62"+text;
        }

        // The intent is pinned to the com.whatsapp package. If no activity resolves it, nothing
        // starts and no message is shown; the no_whatsapp toast appears only when an exception is
        // thrown. The text parameter is an encoded empty string, so the chat opens with no preset
        // message.
        PackageManager packageManager = context.getPackageManager();
        Intent i = new Intent(Intent.ACTION_VIEW);

        try {
            String url = "https://api.whatsapp.com/send?phone="+ cp +"&text=" + URLEncoder.encode("", "UTF-8");
            i.setPackage("com.whatsapp");
            i.setData(Uri.parse(url));
            if (i.resolveActivity(packageManager) != null) {
                context.startActivity(i);
            }
        } catch (Exception e){
            Toast.makeText(context, context.getResources().getString(R.string.no_whatsapp), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Accepts English or Indonesian service names and returns the service_* key that
     * deleteAdditionalPrice matches on. The "ac" test runs first, so any name containing those two
     * letters anywhere maps to service_ac. A name that matches nothing returns "".
     */
    String getServiceKey(String selectedService)
    {
        String keyService = "";
        if (selectedService.toLowerCase().contains("ac")) {
            keyService = "service_ac";
        } else if (selectedService.toLowerCase().contains("plumb") || selectedService.toLowerCase().contains("ledeng")) {
            keyService = "service_plumbing";
        } else if (selectedService.toLowerCase().contains("clean") || selectedService.toLowerCase().contains("kebersihan")) {
            keyService = "service_cleaning";
        } else if (selectedService.toLowerCase().contains("paint") || selectedService.toLowerCase().contains("pengecatan")) {
            keyService = "service_painting";
        } else if (selectedService.toLowerCase().contains("electric") || selectedService.toLowerCase().contains("kelistrikan")) {
            keyService = "service_electric";
        }
        else if (selectedService.toLowerCase().contains("pest") || selectedService.toLowerCase().contains("hama"))
        {
            keyService = "service_pest";
        }
        return keyService;
    }

    /**
     * skill is matched against display names like "ac service", not service_* keys. A blank skill
     * forces logout. The entry is always posted with status "pending".
     */
    void postAdditionalPrice(String skill, String idTransaction, String name, String price, String quantity,
                             String denomination)
    {
        // The dialog is opened before the blank check, which closes it again. Because onFinish is
        // empty, onSuccess and onFailure close it themselves.
        DialogUtils.loadLoading(context);
        // Stays "" when skill matches none of the display-name tests below, and the post is still
        // sent with that name.
        String addPriceServiceName = "";

        if (skill.trim().equals(""))
        {
            DialogUtils.dissmisLoading();
            view.forceLogout();
            return;
        }

        if (skill.toLowerCase().contains("ac service")) {
            addPriceServiceName = "ac_additional_prices";
        } else if (skill.toLowerCase().contains("plumbing")) {
            addPriceServiceName = "plumbing_additional_prices";
        } else if (skill.toLowerCase().contains("cleaning")) {
            addPriceServiceName = "cleaning_additional_prices";
        } else if (skill.toLowerCase().contains("electrical")) {
            addPriceServiceName = "electrical_additional_prices";
        }
        else if (skill.toLowerCase().contains("pest"))
        {
            addPriceServiceName = "pest_additional_prices";
        }
        else if (skill.toLowerCase().contains("painting"))
        {
            addPriceServiceName = "painting_additional_prices";
        }
        Call<AdditionalPriceRefResponse> call = apiService.postAdditionalPrice(addPriceServiceName,
                idTransaction, name, price, quantity, denomination, "pending");
        enqueue(call, new NetworkCallback<AdditionalPriceRefResponse>() {
            @Override
            public void onSuccess(Response<AdditionalPriceRefResponse> response) {
                DialogUtils.dissmisLoading();
                // isSuccessful and the success flag are not checked here: any non-null body, even
                // one with success false, goes to successPostAddReference. Only a missing body
                // takes the error path, under request code 20.
                if (response.body() != null) {
                    view.successPostAddReference(response.body());
                } else {
                    try {
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody() == null ? "" : response.errorBody().string());
                            // If the error body's success is true, no view callback fires. The
                            // loading dialog is still already closed at the top of onSuccess.
                            boolean success = jObjError.getBoolean("success");
                            if (!success)
                                view.failedResponse(20, null, 0,
                                        jObjError.getString("message"));
                        } catch (JSONException e) {
                            view.failedResponse(20, null,
                                    404, null);
                            e.printStackTrace();
                        }
                    } catch (IOException e) {
                        view.failedResponse(20, null,
                                404, null);
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                DialogUtils.dissmisLoading();
                view.failedResponse(20, null,
                        404, null);
            }

            @Override
            public void onFinish() {
            }
        });
    }
}

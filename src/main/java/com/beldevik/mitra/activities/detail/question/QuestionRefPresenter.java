/*
 * Sends survey answers and order actions to the API for the question screen and reports each
 * outcome through QuestionRefView callbacks. sendQuestionAnswer posts one key/value pair per call.
 * sendActionOrder picks one of six action endpoints by skill and surrounds the call with a loading
 * dialog. Both turn an unparseable error body or a transport failure into a failure callback, and
 * sendActionOrder also sorts failures by HTTP status code.
 */
package com.beldevik.mitra.activities.detail.question;

import android.content.Context;

import com.beldevik.mitra.base.ui.BasePresenter;
import com.beldevik.mitra.network.NetworkCallback;
import com.beldevik.mitra.network.responses.BaseResponse;
import com.beldevik.mitra.network.responses.SendAnswerResponse;
import com.beldevik.mitra.utils.DialogUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class QuestionRefPresenter extends BasePresenter<QuestionRefView> {
    /**
     * Kept to show the loading dialog in sendActionOrder.
     */
    private Context context;

    public QuestionRefPresenter(QuestionRefView view, Context context) {
        attachView(view, context);
        this.context = context;
    }

    /**
     * The order id goes under the key given by path, so one method serves each service type. For
     * example, path plumbing_transaction sends plumbing_transaction=<id> next to vendor, field_key
     * and field_value.
     */
    void sendQuestionAnswer(String vendorId, String path, String id, String fieldKey, String fieldValue) {
        Map<String, String> params = new HashMap<>();
        params.put("vendor", vendorId);
        params.put(path, id);
        params.put("field_key", fieldKey);
        params.put("field_value", fieldValue);

        callApi(apiService.sendAnswer(params), new NetworkCallback<SendAnswerResponse>() {

            @Override
            public void onSuccess(Response<SendAnswerResponse> response) {
                if (response.body() != null) {
                    view.successSendQuestion(response.body());
                } else {
                    try {
                        // A missing error body becomes an empty string, which JSONObject rejects,
                        // ending in the 404 failure below.
                        JSONObject jsonObject = new JSONObject(response.errorBody() == null ? "" : response.errorBody().string());
                        // Failure is reported only when the error body's success flag is false; a
                        // body with success true triggers no view callback.
                        if (!jsonObject.getBoolean("success")) {
                            // The activity ignores type, code and message for this callback and
                            // simply enters its retry state.
                            view.failedResponse(18, 0, jsonObject.getString("message"));
                        }
                    } catch (JSONException e) {
                        view.failedResponse(18, 404, null);
                        e.printStackTrace();
                    } catch (IOException e) {
                        view.failedResponse(18, 404, null);
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                view.failedResponse(18, 404, null);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    void sendActionOrder(final String action, String id, String vendorId, String skill, final String remark) {
        // Shown for each action call and dismissed in onFinish.
        DialogUtils.loadLoading(context);

        Call<BaseResponse> call;
        // The skill is matched case-sensitively, in this order. Anything matching none of the
        // first five goes to the paint endpoint, including the empty string the activity passes
        // when the skill is null.
        if (skill.contains("ac service"))
            call = apiService.actionOrder(vendorId, id, remark, action);
        else if (skill.contains("plumbing"))
            call = apiService.actionOrderPlumbing(vendorId, id, remark, action);
        else if (skill.contains("cleaning"))
            call = apiService.actionOrderCleaning(vendorId, id, remark, action);
        else if (skill.contains("electrical"))
            call = apiService.actionOrderElectric(vendorId, id, remark, action);
        else if (skill.contains("pest"))
            call = apiService.actionOrderPest(vendorId, id, remark, action);
        else
            call = apiService.actionOrderPaint(vendorId, id, remark, action);

        callApi(call, new NetworkCallback<BaseResponse>() {

            @Override
            public void onSuccess(Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // Boolean.TRUE.equals treats a null success flag as failure. A 209 status
                        // keeps its code, so the activity shows the server message with an exit
                        // button; any other failed body is reported as code 0.
                        if (Boolean.TRUE.equals(response.body().success))
                            view.successSendActionResponse(action, response.body());
                        else
                            view.failedSendActionResponse(1, action, response.code() == 209 ? 209 : 0, response.body().message);
                    } else {
                        try {
                            // Here a success flag of true still counts as a failure, reported as
                            // 404.
                            JSONObject jsonObject = new JSONObject(response.errorBody() == null ? "" : response.errorBody().string());
                            if (!jsonObject.getBoolean("success")) {
                                view.failedSendActionResponse(1, action, 0, jsonObject.getString("message"));
                            } else {
                                view.failedSendActionResponse(1, action, 404, null);
                            }
                        } catch (JSONException e) {
                            view.failedSendActionResponse(1, action, 404, null);
                            e.printStackTrace();
                        } catch (IOException e) {
                            view.failedSendActionResponse(1, action, 404, null);
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Non-2xx statuses map to 403, which makes the activity log out, or to 404 for
                    // every generic error. Type is 0 only for the 403 case.
                    switch (response.code()) {
                        case 404:
                            view.failedSendActionResponse(1, action, 404, null);
                            break;
                        case 403:
                            view.failedSendActionResponse(0, action, 403, null);
                            break;
                        case 209:
                            view.failedSendActionResponse(1, action, 209, response.body().message);
                            break;
                        default:
                            view.failedSendActionResponse(1, action, 404, null);
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                view.failedSendActionResponse(1, action, 404, null);
            }

            @Override
            public void onFinish() {
                // Closes the dialog opened at the start of this call.
                DialogUtils.dissmisLoading();
            }
        });
    }
}

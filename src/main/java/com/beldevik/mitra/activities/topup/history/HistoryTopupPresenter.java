/*
 * Fetches one page of topup history from the API service and reports the outcome to the attached
 * view. Each call shows a loading dialog, which the success and failure callbacks dismiss before
 * notifying the view. A null body is handled as an error, and its JSON error body supplies the
 * message.
 */
package com.beldevik.mitra.activities.topup.history;

import android.content.Context;

import com.beldevik.mitra.base.ui.BasePresenter;
import com.beldevik.mitra.network.NetworkCallback;
import com.beldevik.mitra.network.responses.HistoryTopupResponse;
import com.beldevik.mitra.utils.DialogUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class HistoryTopupPresenter extends BasePresenter<HistoryTopupView> {

    private Context context;

    public HistoryTopupPresenter(HistoryTopupView view, Context context) {
        super.attachView(view, context);
        this.context = context;
    }
    void loadHistory(int page, String idMerchant) {
        DialogUtils.loadLoading(context);
        // Requests the given page with a page size of 10 for the merchant id.
        execute(apiService.getHistoryTopup(page, 10, idMerchant), new NetworkCallback<HistoryTopupResponse>() {
            @Override
            public void onSuccess(Response<HistoryTopupResponse> data) {
                DialogUtils.dissmisLoading();
                // With no body, the error body is read as JSON for a success flag and a message.
                if(data.body() != null){
                    view.successLoadHistory(data.body());
                }else{
                    try {
                        try {
                            JSONObject dataObject = new JSONObject(data.errorBody() == null ? "" : data.errorBody().string());
                            // Reports code 0 with the server message; if the error body says
                            // success is true, neither view method is called.
                            if(!dataObject.getBoolean("success")){
                                view.failedLoadHistory(15, 0, dataObject.getString("message"));
                            }
                        } catch (JSONException e) {
                            // An unparseable error body and a failed read both report code 404
                            // with no message.
                            view.failedLoadHistory(15, 404, null);
                            e.printStackTrace();
                        }
                    } catch (IOException e) {
                        view.failedLoadHistory(15, 404, null);
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                DialogUtils.dissmisLoading();
                view.failedLoadHistory(15, 404, null);
            }

            @Override
            public void onFinish() {

            }
        });
    }
}

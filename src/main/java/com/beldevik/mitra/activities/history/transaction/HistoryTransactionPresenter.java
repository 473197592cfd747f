/*
 * Fetches one page of payment transaction history for the activity. The skill string picks a
 * server table name, and a request for ten rows of the given page is sent with the vendor id. The
 * result goes to successLoadHistory or failedLoadHistory, and a blank skill goes to forceLogout
 * instead. A loading dialog opens at the start of each load and closes on each network success or
 * failure.
 */
package com.beldevik.mitra.activities.history.transaction;

import android.content.Context;

import com.beldevik.mitra.base.ui.BasePresenter;
import com.beldevik.mitra.network.NetworkCallback;
import com.beldevik.mitra.network.responses.HistoryTransactionResponse;
import com.beldevik.mitra.utils.DialogUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class HistoryTransactionPresenter extends BasePresenter<HistoryTransactionView> {
    private Context context;

    public HistoryTransactionPresenter(HistoryTransactionView view, Context context){
        attachView(view, context);
        this.context = context;
    }

    /**
     * Skills are matched by lowercase substring in a fixed order, and the first match wins. For
     * example, "Plumbing & Cleaning" selects the plumbing table. If no keyword matches, the table
     * name stays empty and is still sent.
     */
    void loadTransactionHistory(String vendor_skill, int page, String vendor_id){
        DialogUtils.loadLoading(context);
        String tableName = "";
        // A skill made only of spaces also counts as blank here.
        if(vendor_skill.trim().equals("")) {
            view.forceLogout();
            return;
        }
        if(vendor_skill.toLowerCase().contains("ac service")) {
            tableName = "ac_vendor_payment_transaction_logs";
        }
        else if(vendor_skill.toLowerCase().contains("plumbing")) {
            tableName = "plumbing_vendor_payment_transaction_logs";
        }
        else if(vendor_skill.toLowerCase().contains("cleaning")) {
            tableName = "cleaning_vendor_payment_transaction_logs";
        }
        else if(vendor_skill.toLowerCase().contains("electrical")) {
            tableName = "electrical_vendor_payment_transaction_logs";
        }
        else if(vendor_skill.toLowerCase().contains("pest")) {
            tableName = "pest_vendor_payment_transaction_logs";
        }
        else if(vendor_skill.toLowerCase().contains("painting")) {
            tableName = "painting_vendor_payment_transaction_logs";
        }

        // The page size is fixed at 10 rows.
        executeCall(apiService.getHistoryTransaction(tableName, page, 10, vendor_id), new NetworkCallback<HistoryTransactionResponse>() {
            @Override
            public void onSuccess(Response<HistoryTransactionResponse> response) {
                DialogUtils.dissmisLoading();
                // A null body means an error response. Its error body is read as JSON holding a
                // boolean success and a message.
                if(response.body() != null){
                    view.successLoadHistory(response.body());
                }else{
                    try {
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody() == null ? "" : response.errorBody().string());
                            // If the error JSON says success is true, no view callback is made.
                            if(!jsonObject.getBoolean("success")){
                                view.failedLoadHistory(16, 0, jsonObject.getString("message"));
                            }
                        } catch (JSONException j){
                            // An error body that cannot be parsed and a failure to read it are
                            // both reported as code 404 with no message.
                            view.failedLoadHistory(16, 404, null);
                            j.printStackTrace();
                        }
                    } catch (IOException i){
                        view.failedLoadHistory(16, 404, null);
                        i.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                DialogUtils.dissmisLoading();
                view.failedLoadHistory(16, 404, null);
            }

            @Override
            public void onFinish() {

            }});
    }
}

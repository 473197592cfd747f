/*
 * Serves both order tabs. It turns the vendor's skill into a transactions path, then fetches
 * either one page of orders filtered by the tab's statuses or each order id stored on the device,
 * and turns every answer into a single TabOrderView call. Errors reach responseFailed with LIST
 * and a code: 0 with the server's message, -1 for an empty page, 403 for a refused session, and
 * 404 for a failed request or an unreadable error body. The two add methods use the same status
 * sets to filter a result into a tab's list.
 */
package com.beldevik.mitra.fragments.tab_order;

import android.content.Context;

import com.beldevik.mitra.base.ui.BasePresenter;
import com.beldevik.mitra.data.DatabaseHandler;
import com.beldevik.mitra.data.SharedPref;
import com.beldevik.mitra.network.NetworkCallback;
import com.beldevik.mitra.network.model.TransaksiModel;
import com.beldevik.mitra.network.responses.TransaksiIdResponse;
import com.beldevik.mitra.network.responses.TransaksiResponse;
import com.beldevik.mitra.utils.Constant;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Loads the orders of the two order tabs: the server's pages of the vendor's orders in the tab's
 * statuses ("non finish": waiting and on progress; "finish": success and the three cancels), and
 * the new orders stored on the device, one by one.
 */
public class TabOrderPresenter extends BasePresenter<TabOrderView> {
    /**
     * Passed as the first argument of every responseFailed call from this presenter.
     */
    private static final int LIST = 3;
    /**
     * These status sets serve both as query arguments and as the filter in addInStatuses, so each
     * tab's request and filter stay in step.
     */
    private static final List<String> UNFINISHED = Arrays.asList(Constant.waiting, Constant.onProgress);
    private static final List<String> FINISHED = Arrays.asList(Constant.complete, Constant.cancelByCustomer,
            Constant.cancelByVendor, Constant.cancelBySystem);

    /**
     * The sharedPref argument is not kept; the tabs pass the vendor's id and skill per call.
     */
    public TabOrderPresenter(Context context, TabOrderView view, SharedPref sharedPref) {
        // Attaching here means apiService exists as soon as the presenter is built.
        attachView(view, context);
    }

    /**
     * One page of 10 of the tab's orders; type is "finish" or "non finish". A blank skill forces
     * logout before any request.
     */
    void loadTransactions(int page, String vendorId, String skill, String type) {
        // Checked first, so a blank skill never reaches the network.
        String path = transactionPath(skill);
        if (path == null) {
            view.forceLogout();
            return;
        }
        // The page size is always 10. The finish query sends the four FINISHED statuses and the
        // other query sends the two UNFINISHED ones, in list order, and any type other than
        // "finish" takes the unfinished branch.
        addSubscription(type.equals("finish")
                ? apiService.getAllTransactionFinish(path, page, 10, vendorId, FINISHED.get(0), FINISHED.get(1),
                        FINISHED.get(2), FINISHED.get(3))
                : apiService.getAllTransactionNonFinish(path, page, 10, vendorId, UNFINISHED.get(0), UNFINISHED.get(1)),
                new NetworkCallback<TransaksiResponse>() {
                    @Override
                    public void onSuccess(Response<TransaksiResponse> response) {
                        // The checks run in order: no body, then success not true, then a null or
                        // empty result, so an empty page reports -1 and never reaches
                        // allTransactionSuccess.
                        if (response.body() == null) {
                            reportFailure(response);
                        } else if (!Boolean.TRUE.equals(response.body().success)) {
                            // This branch is also reached when success is null, because
                            // Boolean.TRUE.equals treats null as false.
                            view.responseFailed(LIST, 0, response.body().message);
                        } else if (response.body().result == null || response.body().result.isEmpty()) {
                            view.responseFailed(LIST, -1, null);
                        } else {
                            view.allTransactionSuccess(response.body());
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        // The failure message is dropped; the view only receives 404.
                        view.responseFailed(LIST, 404, null);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * Asks the server for each order id stored on the device; each answer goes to
     * transactionByIdSuccess. A blank skill forces logout before any request.
     */
    void loadTransactionDetailsFromDatabase(DatabaseHandler databaseHandler, String skill) {
        String path = transactionPath(skill);
        if (path == null) {
            view.forceLogout();
            return;
        }
        // Sends one request per stored id, all running at once; with no stored ids nothing is sent
        // and the view is not called. Each answer is reported on its own, so three failures give
        // three responseFailed calls.
        for (String id : databaseHandler.getListTransaction()) {
            // Goes through enqueue, so stop() can cancel these calls, and a cancelled call reports
            // nothing.
            enqueue(apiService.getDetailTransaction(path, id), new NetworkCallback<TransaksiIdResponse>() {
                @Override
                public void onSuccess(Response<TransaksiIdResponse> response) {
                    // A body whose success is not true shows the server's message, and a missing
                    // body goes to reportFailure.
                    if (response.body() != null && Boolean.TRUE.equals(response.body().success)) {
                        view.transactionByIdSuccess(response.body());
                    } else if (response.body() != null) {
                        view.responseFailed(LIST, 0, response.body().message);
                    } else {
                        reportFailure(response);
                    }
                }

                @Override
                public void onFailure(String message) {
                    view.responseFailed(LIST, 404, null);
                }

                @Override
                public void onFinish() {
                }
            });
        }
    }

    /**
     * Adds the orders of result whose status is in UNFINISHED to order, then returns order itself,
     * not a copy.
     */
    List<TransaksiModel> addUnfinishedTransactions(List<TransaksiModel> order, List<TransaksiModel> result) {
        return addInStatuses(order, result, UNFINISHED);
    }

    List<TransaksiModel> addFinishedTransactions(List<TransaksiModel> order, List<TransaksiModel> result) {
        return addInStatuses(order, result, FINISHED);
    }

    /** Adds into the tab's own list, which its adapter holds. */
    private static List<TransaksiModel> addInStatuses(List<TransaksiModel> order, List<TransaksiModel> result,
                                                      List<String> statuses) {
        for (TransaksiModel transaction : result) {
            // For example, a result holding one UNFINISHED order and one FINISHED order adds only
            // the first to the unfinished tab; an order with any other status lands in neither
            // tab.
            if (statuses.contains(transaction.status)) order.add(transaction);
        }
        return order;
    }

    /** A 403 is the refused session; any other answer without a body shows its message or 404. */
    private void reportFailure(Response<?> response) {
        // 403 is checked before the error body is read, so any message it carries is never shown.
        if (response.code() == 403) {
            view.responseFailed(LIST, 403, null);
            return;
        }
        try {
            // A missing error body becomes "", which JSONObject rejects, so it ends in 404 just
            // like a body without a message field.
            view.responseFailed(LIST, 0, new JSONObject(response.errorBody() == null ? "" : response.errorBody().string()).getString("message"));
        } catch (JSONException | IOException e) {
            view.responseFailed(LIST, 404, null);
        }
    }

    /**
     * The skill's transactions path, matched as DetailPresenter does ("" when none matches); null
     * for a blank skill.
     */
    private static String transactionPath(String skill) {
        // skill must not be null, because toLowerCase runs before the blank check.
        String service = skill.toLowerCase();
        if (service.trim().isEmpty()) return null;
        // The first match wins, in this order; for example "AC Service, Plumbing" lowercases to a
        // string containing "ac service" and gives ac_transactions.
        if (service.contains("ac service")) return "ac_transactions";
        if (service.contains("plumbing")) return "plumbing_transactions";
        if (service.contains("cleaning")) return "cleaning_transactions";
        if (service.contains("electrical")) return "electrical_transactions";
        if (service.contains("pest")) return "pest_transactions";
        if (service.contains("painting")) return "painting_transactions";
        // An unmatched skill still gives a path, the empty one, so the request is sent instead of
        // forcing a logout.
        return "";
    }
}

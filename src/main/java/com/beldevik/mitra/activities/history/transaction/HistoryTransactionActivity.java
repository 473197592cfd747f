/*
 * Lists the partner's payment transaction history in a paged, pull-to-refresh list. The presenter
 * is asked for page 1 on start and on refresh, and for the next page when the endless scroll
 * listener fires. Each request passes the stored skill (or an empty string if none) and the stored
 * id. Results return through successLoadHistory, which replaces or extends the data list and hands
 * it to the adapter. Failures show a retry dialog, and a blank skill leads to forceLogout.
 * currentPage and totalPages are shared by the refresh, scroll and result paths.
 */
package com.beldevik.mitra.activities.history.transaction;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.iid.FirebaseInstanceId;
import com.beldevik.mitra.R;
import com.beldevik.mitra.activities.login.LoginActivity;
import com.beldevik.mitra.adapters.HistoryAdapter;
import com.beldevik.mitra.base.mvp.MvpActivity;
import com.beldevik.mitra.data.SharedPref;
import com.beldevik.mitra.network.model.HistoryTransactionModel;
import com.beldevik.mitra.network.responses.HistoryTransactionResponse;
import com.beldevik.mitra.utils.CallbackDialog;
import com.beldevik.mitra.utils.CallbackOneDialog;
import com.beldevik.mitra.utils.DialogUtils;
import com.beldevik.mitra.views.BoldTextView;
import com.beldevik.mitra.views.EndlessRecyclerViewListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HistoryTransactionActivity extends MvpActivity<HistoryTransactionPresenter> implements HistoryTransactionView {

    @BindView(R.id.rvHistoryTransaction)
    RecyclerView rvHistoryTransaction;
    @BindView(R.id.swipeHistoryTransaction)
    SwipeRefreshLayout swipeHistoryTransaction;
    @BindView(R.id.tvContentNoResult)
    BoldTextView tvContentNoResult;
    @BindView(R.id.llNoResult)
    LinearLayout llNoResult;

    private HistoryAdapter adapter;
    private EndlessRecyclerViewListener scrollListener;
    private LinearLayoutManager manager;
    private List<HistoryTransactionModel> data = new ArrayList<>();

    /**
     * currentPage is the page last requested. totalPages comes from the latest response and limits
     * further scroll loads.
     */
    private int currentPage = 1, totalPages = 1;

    @Override
    protected HistoryTransactionPresenter createPresenter() {
        return createHistoryPresenter();
    }

    /**
     * Builds a presenter that uses this activity both as its view and as its context.
     */
    protected HistoryTransactionPresenter createHistoryPresenter() {
        return new HistoryTransactionPresenter(this, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_transaction);
        ButterKnife.bind(this);

        setupToolbar(R.id.toolbar, "Riwayat Transaksi", true);

        // Must be set before the first load below, which reads the skill and id from it.
        sharedPref = SharedPref.getInstance(this);
        adapter = new HistoryAdapter(this, data);
        rvHistoryTransaction.setAdapter(adapter);
        // Refresh restarts from page 1 and empties the list first, so the next result replaces the
        // list instead of being appended.
        swipeHistoryTransaction.setOnRefreshListener(() -> {
            currentPage = 1;
            data.clear();
            adapter.notifyDataSetChanged();
            presenter.loadTransactionHistory(sharedPref.getSkill() == null ? "" : sharedPref.getSkill(), currentPage, sharedPref.getId());
        });

        manager = new LinearLayoutManager(this);
        rvHistoryTransaction.setLayoutManager(manager);
        scrollListener = new EndlessRecyclerViewListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemCount, RecyclerView view) {
                // currentPage is advanced on every callback, but the request is sent only when the
                // listener's own page count is within totalPages. For example, with totalPages 3
                // and page 4, no call is made.
                currentPage = currentPage + 1;
                if (page <= totalPages)
                    presenter.loadTransactionHistory(sharedPref.getSkill() == null ? "" : sharedPref.getSkill(), currentPage, sharedPref.getId());
            }
        };
        rvHistoryTransaction.addOnScrollListener(scrollListener);

        // Loads page 1 when the screen first opens.
        presenter.loadTransactionHistory(sharedPref.getSkill() == null ? "" : sharedPref.getSkill(), currentPage, sharedPref.getId());
    }

    @Override
    public void successLoadHistory(HistoryTransactionResponse response) {
        swipeHistoryTransaction.setRefreshing(false);
        // The empty state needs both zero items and zero pages. In that case the list is left as
        // it is and only the message is shown.
        if (response.length <= 0 && response.totalPages <= 0) {
            llNoResult.setVisibility(View.VISIBLE);
            tvContentNoResult.setText(getString(R.string.no_transaction_history));
            return;
        } else {
            // Pages after the first are appended. Page 1 swaps the data reference for the
            // response's own list, which later pages then append to.
            if (currentPage > 1) {
                for (HistoryTransactionModel model : response.result) {
                    data.add(model);
                }
            } else {
                data = response.result;
            }
            // Updated on every success, so the scroll listener's limit follows the server's page
            // count.
            totalPages = response.totalPages;
            llNoResult.setVisibility(View.GONE);
            adapter.updateData(data);
        }
    }

    @Override
    public void failedLoadHistory(int action, int code, String message) {
        swipeHistoryTransaction.setRefreshing(false);
        showErrorDialog(code, message, new CallbackDialog() {
            @Override
            public void onPositiveClick(Dialog dialog) {
                dialog.dismiss();
                // Retries the page that failed, because currentPage was already set to it before
                // the request.
                presenter.loadTransactionHistory(sharedPref.getSkill() == null ? "" : sharedPref.getSkill(), currentPage, sharedPref.getId());
            }

            @Override
            public void onNegativeClick(Dialog dialog) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void forceLogout() {
        showOneButtonDialogWithTitle(R.string.title_logout, R.string.force_logout, R.string.login_again, new CallbackOneDialog() {
            @Override
            public void onPositiveClick(Dialog dialog) {
                DialogUtils.loadLoading(HistoryTransactionActivity.this);
                // The logout steps run on a new thread. deleteInstanceId can throw IOException,
                // and then only the loading dialog is closed; the login flag and id are left
                // unchanged.
                new Thread(() -> {
                    try {
                        dialog.dismiss();
                        databaseHandler.deleteTableTransaction();
                        FirebaseInstanceId.getInstance().deleteInstanceId();
                        sharedPref.setLogin(false);
                        sharedPref.setId(null);
                        DialogUtils.dissmisLoading();
                        startActivity(new Intent(HistoryTransactionActivity.this, LoginActivity.class));
                        finish();
                    } catch (IOException i) {
                        i.printStackTrace();
                        DialogUtils.dissmisLoading();
                    }
                }).start();
            }
        });
    }
}

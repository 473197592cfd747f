/*
 * Lists a merchant's topup history page by page in a swipe-to-refresh list. It asks the presenter
 * for pages and receives them back through the HistoryTopupView callbacks. The first page loads on
 * create, scrolling near the end asks for the next page, and a pull-to-refresh resets to page 1.
 * currentPage, totalPages and data are shared by these three paths and by the callbacks, which
 * either merge a page into data or show the empty-result panel; a failure offers a retry of the
 * current page.
 */
package com.beldevik.mitra.activities.topup.history;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.beldevik.mitra.R;
import com.beldevik.mitra.adapters.HistoryTopupAdapter;
import com.beldevik.mitra.base.mvp.MvpActivity;
import com.beldevik.mitra.data.SharedPref;
import com.beldevik.mitra.network.model.HistoryTopupModel;
import com.beldevik.mitra.network.responses.HistoryTopupResponse;
import com.beldevik.mitra.utils.CallbackDialog;
import com.beldevik.mitra.views.BoldTextView;
import com.beldevik.mitra.views.EndlessRecyclerViewListener;

import java.util.ArrayList;
import java.util.List;

public class HistoryTopupActivity extends MvpActivity<HistoryTopupPresenter> implements HistoryTopupView {

    @BindView(R.id.rvHistoryOrder)
    RecyclerView rvHistoryOrder;
    @BindView(R.id.swipeHistoryOrder)
    SwipeRefreshLayout swipeHistoryOrder;
    @BindView(R.id.llNoResult)
    LinearLayout llNoResult;
    @BindView(R.id.tvContentNoResult)
    BoldTextView tvContentNoResult;

    private HistoryTopupAdapter adapter;
    private LinearLayoutManager manager;
    private EndlessRecyclerViewListener scrollListener;

    /**
     * currentPage is the page last requested; totalPages comes from the latest successful response
     * and bounds further requests.
     */
    private int currentPage = 1, totalPages = 1;

    /**
     * Rows held for the adapter; a page-1 reply replaces this reference with the response's list,
     * and later pages append to it.
     */
    private List<HistoryTopupModel> data = new ArrayList<>();

    @Override
    protected HistoryTopupPresenter createPresenter() {
        return new HistoryTopupPresenter(this, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_topup);
        ButterKnife.bind(this);
        setupToolbar(R.id.toolbar, "Riwayat Topup", true);
        // Must be set before any loadHistory call, since each request passes the stored id.
        sharedPref = SharedPref.getInstance(this);

        adapter = new HistoryTopupAdapter(this, data);
        rvHistoryOrder.setAdapter(adapter);
        manager = new LinearLayoutManager(this);
        rvHistoryOrder.setLayoutManager(manager);
        scrollListener = new EndlessRecyclerViewListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemCount, RecyclerView view) {
                // currentPage advances on every load-more event, including ones past totalPages,
                // which then send no request.
                currentPage++;
                if(page <= totalPages) {
                    presenter.loadHistory(currentPage, sharedPref.getId());
                }
            }
        };
        rvHistoryOrder.addOnScrollListener(scrollListener);
        swipeHistoryOrder.setOnRefreshListener(() -> {
            // Reset before reloading so the reply is handled as page 1 and replaces the list
            // instead of appending to it.
            currentPage = 1;
            data.clear();
            adapter.notifyDataSetChanged();
            presenter.loadHistory(currentPage, sharedPref.getId());
        });

        presenter.loadHistory(currentPage, sharedPref.getId());
    }

    @Override
    public void successLoadHistory(HistoryTopupResponse data) {
        swipeHistoryOrder.setRefreshing(false);
        // Rows are kept when either the length or the page count is positive; the no-result panel
        // appears only when both are zero.
        if(data.length > 0 || data.totalPages > 0) {
            // Later pages are appended while page 1 swaps in the response's list, e.g. page 1 with
            // 10 rows then page 2 with 10 rows gives 20 rows.
            if (currentPage > 1) {
                for (HistoryTopupModel model : data.result) {
                    this.data.add(model);
                }
            } else {
                this.data = data.result;
            }
            totalPages = data.totalPages;
            llNoResult.setVisibility(View.GONE);
            adapter.updateData(this.data);
        }else{
            llNoResult.setVisibility(View.VISIBLE);
            tvContentNoResult.setText(getString(R.string.no_topup_history));
        }
    }

    @Override
    public void failedLoadHistory(int type, int code, String message) {
        swipeHistoryOrder.setRefreshing(false);
        showErrorDialog(code, message, new CallbackDialog() {
            @Override
            public void onPositiveClick(Dialog dialog) {
                dialog.dismiss();
                // Retries the page that failed, since currentPage still holds that page number.
                presenter.loadHistory(currentPage, sharedPref.getId());
            }

            @Override
            public void onNegativeClick(Dialog dialog) {
                dialog.dismiss();
            }
        });
    }
}

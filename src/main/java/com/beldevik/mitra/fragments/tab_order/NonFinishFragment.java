/*
 * Shows the orders still in progress in a pull-to-refresh list that loads more pages as the user
 * scrolls, and opens the order detail screen on a tap. A refresh first has the presenter check
 * each order stored in the local database. transactionByIdSuccess counts the answers and, after
 * the last one, requests page 1 from the server with the "non finish" filter; with nothing stored,
 * it requests that page at once. Server pages arrive in allTransactionSuccess, which merges them
 * into the adapter's list, counts pages received, and, once all pages are in and none lists the
 * saved running transaction, clears that transaction and its countdown.
 */
package com.beldevik.mitra.fragments.tab_order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.firebase.iid.FirebaseInstanceId;
import com.beldevik.mitra.R;
import com.beldevik.mitra.activities.detail.DetailPesananActivity;
import com.beldevik.mitra.activities.login.LoginActivity;
import com.beldevik.mitra.adapters.OrderAdapter;
import com.beldevik.mitra.base.mvp.MvpFragment;
import com.beldevik.mitra.data.DatabaseHandler;
import com.beldevik.mitra.network.model.TransaksiModel;
import com.beldevik.mitra.network.responses.TransaksiIdResponse;
import com.beldevik.mitra.network.responses.TransaksiResponse;
import com.beldevik.mitra.utils.CallbackDialog;
import com.beldevik.mitra.utils.CallbackOneDialog;
import com.beldevik.mitra.utils.DialogUtils;
import com.beldevik.mitra.views.EndlessRecyclerViewListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the presenter's view: results and failures come back through the TabOrderView callbacks
 * below, and the adapter reports taps through onItemClick.
 */
public class NonFinishFragment extends MvpFragment<TabOrderPresenter> implements OrderAdapter.ItemClickListener, TabOrderView {

    @BindView(R.id.rvPesanan)
    RecyclerView rvPesanan;
    @BindView(R.id.swipePesanan)
    SwipeRefreshLayout swipePesanan;
    @BindView(R.id.llNoResult)
    LinearLayout llNoResult;

    private OrderAdapter adapter;
    private LinearLayoutManager manager;
    private EndlessRecyclerViewListener scrollListener;
    Unbinder unbinder;

    /**
     * page is the page requested on refresh. totalPages comes from the last server response and
     * caps paging. iteration counts database lookups answered since the last refresh; lookups is
     * the number of stored orders that refresh asked about.
     */
    private int page = 1, totalPages = 1, iteration = 0, lookups = 0, pagesLoaded = 0;
    /**
     * Orders shown in the list; the adapter is built over this list, refreshData empties it, and
     * database answers and server pages add to it.
     */
    private List<TransaksiModel> order = new ArrayList<>();

    @Override
    protected TabOrderPresenter createPresenter() {
        return createTabOrderPresenter();
    }

    /**
     * Protected, so a subclass can override it to supply another presenter; the presenter gets
     * this fragment as its view and the preferences that hold the user's id and skill.
     */
    protected TabOrderPresenter createTabOrderPresenter() {
        return new TabOrderPresenter(getActivity(), this, sharedPref);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_non_finish, container, false);
        // The returned Unbinder is released in onDestroyView, which sets the bound view fields
        // back to null.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new OrderAdapter(getActivity(), order);
        adapter.setClickListener(this);
        rvPesanan.setAdapter(adapter);
        manager = new LinearLayoutManager(getActivity());
        rvPesanan.setLayoutManager(manager);

        scrollListener = new EndlessRecyclerViewListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // nextPage is one past the page the listener passes in; with totalPages 4, a
                // listener page of 3 requests page 4 and a listener page of 4 requests nothing.
                int nextPage = page + 1;
                if (nextPage <= totalPages) {
                    presenter.loadTransactions(nextPage, sharedPref.getId(), sharedPref.getSkill() == null ? "" : sharedPref.getSkill(), "non finish");
                }
            }
        };

        rvPesanan.addOnScrollListener(scrollListener);

        // Pulling down reruns the whole refresh, including the database check.
        swipePesanan.setOnRefreshListener(() -> refreshData());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, the bound fields are null until the view is created again, so refreshData
        // returns early while getView is null.
        unbinder.unbind();
    }

    private void refreshData() {
        // Without a view, as after onDestroyView, there is nothing to show it in; onResume
        // refreshes again.
        if (getView() == null) return;
        page = 1;
        order.clear();
        iteration = 0;
        // pagesLoaded restarts with each refresh, so the running-transaction check in
        // allTransactionSuccess waits for every page of this refresh, not pages left over from an
        // earlier one.
        pagesLoaded = 0;
        // lookups takes the stored order count so transactionByIdSuccess knows when the last
        // database answer is in.
        lookups = databaseHandler.getTransactionSize();
        adapter.notifyDataSetChanged();

        // With stored orders, the server list waits until each has been checked; with none, page 1
        // is requested directly.
        if (lookups > 0) {
            presenter.loadTransactionDetailsFromDatabase(databaseHandler, sharedPref.getSkill() == null ? "" : sharedPref.getSkill());
        } else {
            presenter.loadTransactions(page, sharedPref.getId(), sharedPref.getSkill() == null ? "" : sharedPref.getSkill(), "non finish");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The database handle is fetched before refreshData, which reads the stored order count
        // from it.
        databaseHandler = DatabaseHandler.getInstance(getActivity());
        refreshData();
    }

    @Override
    public void allTransactionSuccess(TransaksiResponse response) {
        swipePesanan.setRefreshing(false);

        totalPages = response.totalPages;
        // Counted before the check below, so with totalPages 2 the first page leaves the running
        // id alone, and the second clears it if the merged list still lacks that id.
        pagesLoaded++;

        llNoResult.setVisibility(View.GONE);

        // The presenter merges this page's results into the current list, and the field takes the
        // list it returns.
        order = presenter.addUnfinishedTransactions(order, response.result);

        // Once every page is in, a running transaction that none lists is cleared with its
        // countdown; an empty list lists none.
        boolean isTransactionAvailable = false;

        for (TransaksiModel transaction : order) {
            // Each order id is lower-cased and trimmed before it is compared with the saved
            // running id; a null saved id matches no order.
            if (transaction.id.toLowerCase().trim().equals(sharedPref.getRunningIdTransaction()))
                isTransactionAvailable = true;
        }

        // the running transaction is no longer listed, so reset its countdown
        if (!isTransactionAvailable && pagesLoaded >= totalPages) {
            sharedPref.setRunningIdTransaction(null);
            sharedPref.setFinishCountdownOrder(0L);
        }

        // An empty merged list shows the no-result view; otherwise the adapter redraws.
        if (order.size() <= 0) {
            llNoResult.setVisibility(View.VISIBLE);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void transactionByIdSuccess(TransaksiIdResponse response) {
        swipePesanan.setRefreshing(false);

        llNoResult.setVisibility(View.GONE);

        // A stored order whose status is not exactly "new order" is deleted from the local
        // database; one whose status is "new order" stays stored and is added to the list.
        if (!response.result.status.equals("new order")) {
            databaseHandler.deleteSingleTransaction(response.result._id);
        } else {
            if (!response.result.status.contains("success") && !response.result.status.contains("cancel by vendor") &&
                    !response.result.status.contains("cancel by customer") && !response.result.status.contains("cancel by system")) {
                order.add(response.result);
            }
        }

        adapter.notifyDataSetChanged();

        // Counts answers since the last refresh; with lookups 3, the first two answers only update
        // the list and the third sends the server request below.
        iteration++;

        // once every stored transaction has been checked, load the list from the server
        if (iteration >= lookups) {
            presenter.loadTransactions(page, sharedPref.getId(), sharedPref.getSkill() == null ? "" : sharedPref.getSkill(), "non finish");
        } else if (order.size() <= 0) {
            llNoResult.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void responseFailed(int requestType, int errorType, String message) {
        // Here the spinner stops on every failure, before the error type is looked at.
        swipePesanan.setRefreshing(false);

        // A 403 from any request shows an error, opens the login screen and finishes this
        // activity.
        if (errorType == 403) {
            showToast("error", getString(R.string.error_code_403));
            startActivity(new Intent(getActivity(), LoginActivity.class));
            getActivity().finish();
        } else {
            // Beyond the 403 case, only request type 3 is handled; other failures change nothing
            // more.
            if (requestType == 3) {
                // Error -1 brings no dialog: the list stays if it has orders, otherwise the
                // no-result view shows.
                if (errorType == -1) {
                    if (order.size() > 0) {
                        llNoResult.setVisibility(View.GONE);
                    } else {
                        llNoResult.setVisibility(View.VISIBLE);
                    }
                } else {
                    swipePesanan.setRefreshing(false);
                    // Other errors offer a retry, which requests the current page again with the
                    // "non finish" filter.
                    showErrorDialog(errorType, message, new CallbackDialog() {
                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            dialog.dismiss();

                            presenter.loadTransactions(page, sharedPref.getId(), sharedPref.getSkill() == null ? "" : sharedPref.getSkill(), "non finish");
                        }

                        @Override
                        public void onNegativeClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        }
    }

    @Override
    public void forceLogout() {
        showPositiveDialog(R.string.title_logout, R.string.force_logout, R.string.login_again, new CallbackOneDialog() {
            @Override
            public void onPositiveClick(Dialog dialog) {
                DialogUtils.loadLoading(getActivity());
                Activity activity = getActivity();
                // deleteInstanceId blocks and can throw IOException, so the logout work runs on a
                // new thread; the activity is captured beforehand for use there.
                new Thread(() -> {
                    try {
                        dialog.dismiss();

                        // Stored orders, the Firebase instance ID and the login state are cleared
                        // before the login screen opens; if deleting the ID fails, the loading
                        // dialog closes and the login state is left as it was.
                        databaseHandler.deleteTableTransaction();

                        FirebaseInstanceId.getInstance().deleteInstanceId();

                        sharedPref.setLogin(false);
                        sharedPref.setId(null);

                        DialogUtils.dissmisLoading();

                        activity.startActivity(new Intent(activity, LoginActivity.class));
                        activity.finish();
                    } catch (IOException e) {
                        e.printStackTrace();
                        DialogUtils.dissmisLoading();
                    }
                }).start();
            }
        });
    }

    /**
     * Receives Bundles posted on the bus; an order timeout also shows a message, and both it and a
     * new order trigger a refresh.
     */
    @Subscribe
    public void onEvent(Bundle bundle) {
        if (bundle.containsKey("order_timeout")) {
            showToast("error", getResourceString(R.string.order_timeout));
            refreshData();
        }

        if (bundle.containsKey("new_order")) {
            refreshData();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fragment stays registered until onDestroy, so events can arrive while it has no
        // view, which refreshData guards against; the isRegistered check avoids registering twice
        // when the fragment is attached again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(TransaksiModel transaksi, int position) {
        Intent intent = new Intent(getActivity(), DetailPesananActivity.class);
        // The detail screen receives the order's _id under the "id" extra.
        intent.putExtra("id", transaksi._id);
        startActivity(intent);
    }

}

/*
 * Assigns HistoryTransactionActivity's list, refresh layout, empty-state text and empty-state
 * container from its layout, and clears them again in unbind. Each lookup fails with a message
 * naming the field if its id is missing or its view has another type.
 */
package com.beldevik.mitra.activities.history.transaction;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beldevik.mitra.R;
import com.beldevik.mitra.views.BoldTextView;

public class HistoryTransactionActivity_ViewBinding implements Unbinder {
  private HistoryTransactionActivity target;

  @UiThread
  public HistoryTransactionActivity_ViewBinding(HistoryTransactionActivity target) {
    // Uses the window's decor view as the root of the search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryTransactionActivity_ViewBinding(HistoryTransactionActivity target, View source) {
    this.target = target;

    // The found view is cast to the field's declared type, and a view of another class makes this
    // throw instead of assigning it.
    target.rvHistoryTransaction = Utils.findRequiredViewAsType(source, R.id.rvHistoryTransaction, "field 'rvHistoryTransaction'", RecyclerView.class);
    target.swipeHistoryTransaction = Utils.findRequiredViewAsType(source, R.id.swipeHistoryTransaction, "field 'swipeHistoryTransaction'", SwipeRefreshLayout.class);
    target.tvContentNoResult = Utils.findRequiredViewAsType(source, R.id.tvContentNoResult, "field 'tvContentNoResult'", BoldTextView.class);
    target.llNoResult = Utils.findRequiredViewAsType(source, R.id.llNoResult, "field 'llNoResult'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryTransactionActivity target = this.target;
    // Guards against a second unbind, which throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the activity's view fields are null, so the activity must not touch them
    // once unbound.
    target.rvHistoryTransaction = null;
    target.swipeHistoryTransaction = null;
    target.tvContentNoResult = null;
    target.llNoResult = null;
  }
}

/*
 * Connects HistoryTopupActivity's four view fields to the views in its layout and disconnects them
 * again. Construction fills the fields, and unbind nulls them; unbind can run only once per
 * binding.
 */
package com.beldevik.mitra.activities.topup.history;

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

public class HistoryTopupActivity_ViewBinding implements Unbinder {
  private HistoryTopupActivity target;

  @UiThread
  public HistoryTopupActivity_ViewBinding(HistoryTopupActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryTopupActivity_ViewBinding(HistoryTopupActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent or the view is of another type, so a layout mismatch
    // shows up at bind time.
    target.rvHistoryOrder = Utils.findRequiredViewAsType(source, R.id.rvHistoryOrder, "field 'rvHistoryOrder'", RecyclerView.class);
    target.swipeHistoryOrder = Utils.findRequiredViewAsType(source, R.id.swipeHistoryOrder, "field 'swipeHistoryOrder'", SwipeRefreshLayout.class);
    target.llNoResult = Utils.findRequiredViewAsType(source, R.id.llNoResult, "field 'llNoResult'", LinearLayout.class);
    target.tvContentNoResult = Utils.findRequiredViewAsType(source, R.id.tvContentNoResult, "field 'tvContentNoResult'", BoldTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryTopupActivity target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvHistoryOrder = null;
    target.swipeHistoryOrder = null;
    target.llNoResult = null;
    target.tvContentNoResult = null;
  }
}

/*
 * Connects FinishFragment's three bound fields to the views with matching ids in its inflated
 * layout, and sets them back to null on unbind.
 */
package com.beldevik.mitra.fragments.tab_order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beldevik.mitra.R;

public class FinishFragment_ViewBinding implements Unbinder {
  private FinishFragment target;

  @UiThread
  public FinishFragment_ViewBinding(FinishFragment target, View source) {
    this.target = target;

    // Each lookup throws an error that names the field if the view is missing or is not of the
    // expected type.
    target.rvPesananFinish = Utils.findRequiredViewAsType(source, R.id.rvPesananFinish, "field 'rvPesananFinish'", RecyclerView.class);
    target.swipePesananFinish = Utils.findRequiredViewAsType(source, R.id.swipePesananFinish, "field 'swipePesananFinish'", SwipeRefreshLayout.class);
    target.llNoResult = Utils.findRequiredViewAsType(source, R.id.llNoResult, "field 'llNoResult'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FinishFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of running again; the fragment's
    // view fields are then set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPesananFinish = null;
    target.swipePesananFinish = null;
    target.llNoResult = null;
  }
}

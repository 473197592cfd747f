/*
 * Connects NonFinishFragment to its layout: the order list, its swipe-to-refresh container and the
 * empty-state layout go into the fragment's fields, and unbind empties them again. It sets no
 * click handlers, so unbind has no listeners to remove.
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

/**
 * Binder that fills NonFinishFragment's bound view fields from the inflated layout.
 */
public class NonFinishFragment_ViewBinding implements Unbinder {
  private NonFinishFragment target;

  /**
   * source is the root the fragment inflated; the target is kept only so that unbind can reach it.
   */
  @UiThread
  public NonFinishFragment_ViewBinding(NonFinishFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.rvPesanan = Utils.findRequiredViewAsType(source, R.id.rvPesanan, "field 'rvPesanan'", RecyclerView.class);
    target.swipePesanan = Utils.findRequiredViewAsType(source, R.id.swipePesanan, "field 'swipePesanan'", SwipeRefreshLayout.class);
    target.llNoResult = Utils.findRequiredViewAsType(source, R.id.llNoResult, "field 'llNoResult'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NonFinishFragment target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here the fragment's view fields stay null until a new binding is made.
    target.rvPesanan = null;
    target.swipePesanan = null;
    target.llNoResult = null;
  }
}

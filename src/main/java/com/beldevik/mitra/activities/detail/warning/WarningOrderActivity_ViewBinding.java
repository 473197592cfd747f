/*
 * Connects WarningOrderActivity's fields to its layout views and routes button taps to
 * onViewClicked, then undoes both in unbind. Each lookup fails with a message naming the field if
 * the id is missing or the view has the wrong type.
 */
package com.beldevik.mitra.activities.detail.warning;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beldevik.mitra.R;
import com.beldevik.mitra.views.ButtonBeldevik;

public class WarningOrderActivity_ViewBinding implements Unbinder {
  private WarningOrderActivity target;

  /**
   * Kept so that unbind can detach the click listener from the same button.
   */
  private View btnActionView;

  @UiThread
  public WarningOrderActivity_ViewBinding(WarningOrderActivity target) {
    // Searches for the views in the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WarningOrderActivity_ViewBinding(final WarningOrderActivity target, View source) {
    this.target = target;

    View view;
    target.vpIntro = Utils.findRequiredViewAsType(source, R.id.vpIntro, "field 'vpIntro'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.btnAction, "field 'btnAction' and method 'onViewClicked'");
    target.btnAction = Utils.castView(view, R.id.btnAction, "field 'btnAction'", ButtonBeldevik.class);
    btnActionView = view;
    // A debouncing listener, so taps that arrive together are not all passed on to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.dotsLayout = Utils.findRequiredViewAsType(source, R.id.layoutDots, "field 'dotsLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WarningOrderActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpIntro = null;
    target.btnAction = null;
    target.dotsLayout = null;

    // Dropping the listener stops further taps from reaching the activity after unbinding.
    btnActionView.setOnClickListener(null);
    btnActionView = null;
  }
}

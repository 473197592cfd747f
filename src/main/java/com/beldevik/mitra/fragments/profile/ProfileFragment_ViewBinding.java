/*
 * Connects ProfileFragment to its layout: the constructor puts fourteen views into the fragment's
 * fields and sets click handlers on eleven views, each of which calls one fragment method. The
 * views that receive clicks are also kept in this binder's own fields, not the fragment's, so that
 * unbind can take their listeners off again. The fragment must call unbind once, when its views go
 * away, because a second call throws.
 */
package com.beldevik.mitra.fragments.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beldevik.mitra.R;
import com.beldevik.mitra.views.BoldTextView;
import com.beldevik.mitra.views.EditText;
import com.beldevik.mitra.views.LightTextView;
import com.beldevik.mitra.views.RegularTextView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds ProfileFragment's views and click handlers in the inflated layout; unbind() reverses
 * every assignment.
 */
public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null afterwards marks the binding as released.
   */
  private ProfileFragment target;

  /**
   * Each field ending in View holds a clicked view so that unbind can remove its listener; these
   * stay set for the whole life of the binding.
   */
  private View etAddressView;

  private View etBirthdayView;

  private View btnSimpanView;

  private View btnPhotoView;

  private View tvEditProfileView;

  private View tvChangePassView;

  private View tvPopupView;

  private View tvTopupHistoryView;

  private View tvHistoryTransactionView;

  private View tvLogoutView;

  private View viewView;

  /**
   * source is the fragment's inflated root; every lookup throws if its id is missing, and the
   * typed lookups also throw when the view has another type, so a layout change fails here instead
   * of later.
   */
  @UiThread
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    // One local reused for each clickable view in turn.
    View view;
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    // etAddress is both a field and a click target, so it is found once as a plain View and then
    // cast, with a message that names both uses.
    view = Utils.findRequiredView(source, R.id.etAddress, "field 'etAddress' and method 'onAddressClicked'");
    target.etAddress = Utils.castView(view, R.id.etAddress, "field 'etAddress'", EditText.class);
    etAddressView = view;
    // After a click, the debouncing listener ignores further clicks on any debounced view until
    // the main thread runs the re-enable it posts, so a double tap calls onAddressClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is the constructor's final parameter, so each listener keeps the fragment
        // reachable until unbind removes it.
        target.onAddressClicked();
      }
    });
    target.tvSkill = Utils.findRequiredViewAsType(source, R.id.tvSkill, "field 'tvSkill'", RegularTextView.class);
    // The same pattern as etAddress: the field and onBirthdayClicked share one lookup.
    view = Utils.findRequiredView(source, R.id.etBirthday, "field 'etBirthday' and method 'onBirthdayClicked'");
    target.etBirthday = Utils.castView(view, R.id.etBirthday, "field 'etBirthday'", EditText.class);
    etBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBirthdayClicked();
      }
    });
    target.spGender = Utils.findRequiredViewAsType(source, R.id.spGender, "field 'spGender'", Spinner.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", BoldTextView.class);
    target.starVendor = Utils.findRequiredViewAsType(source, R.id.starVendor, "field 'starVendor'", RatingBar.class);
    // The layout id is iv_profile while the field is ivProfile.
    target.ivProfile = Utils.findRequiredViewAsType(source, R.id.iv_profile, "field 'ivProfile'", CircleImageView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tvBalance, "field 'tvBalance'", LightTextView.class);
    target.llEditProfile = Utils.findRequiredViewAsType(source, R.id.llEditProfile, "field 'llEditProfile'", LinearLayout.class);
    target.llProfile = Utils.findRequiredViewAsType(source, R.id.llProfile, "field 'llProfile'", LinearLayout.class);
    // From here on the views are only click targets; the fragment gets no field for them.
    view = Utils.findRequiredView(source, R.id.btnSimpan, "method 'onSimpanClicked'");
    btnSimpanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSimpanClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPhoto, "method 'onPictureClicked'");
    btnPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPictureClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvEditProfile, "method 'onTvEditProfileClicked'");
    tvEditProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvEditProfileClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvChangePass, "method 'onTvChangePassClicked'");
    tvChangePassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvChangePassClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPopup, "method 'onTvPopupClicked'");
    tvPopupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvPopupClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTopupHistory, "method 'onTvTopupHistoryClicked'");
    tvTopupHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvTopupHistoryClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvHistoryTransaction, "method 'onTvHistoryTransactionClicked'");
    tvHistoryTransactionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvHistoryTransactionClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLogout, "method 'onTvLogoutClicked'");
    tvLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvLogoutClicked();
      }
    });
    // R.id.view is a click target like the others and calls onViewClicked.
    view = Utils.findRequiredView(source, R.id.view, "method 'onViewClicked'");
    viewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the views, so any repeated call stops at the check above.
    this.target = null;

    // The fragment's fields are emptied so that it no longer points at views of a destroyed
    // layout.
    target.swipeRefresh = null;
    target.etName = null;
    target.etEmail = null;
    target.etPhone = null;
    target.etAddress = null;
    target.tvSkill = null;
    target.etBirthday = null;
    target.spGender = null;
    target.tvName = null;
    target.starVendor = null;
    target.ivProfile = null;
    target.tvBalance = null;
    target.llEditProfile = null;
    target.llProfile = null;

    // Removing each listener drops that listener's hold on the fragment, and the binder's own
    // reference to the view goes next.
    etAddressView.setOnClickListener(null);
    etAddressView = null;
    etBirthdayView.setOnClickListener(null);
    etBirthdayView = null;
    btnSimpanView.setOnClickListener(null);
    btnSimpanView = null;
    btnPhotoView.setOnClickListener(null);
    btnPhotoView = null;
    tvEditProfileView.setOnClickListener(null);
    tvEditProfileView = null;
    tvChangePassView.setOnClickListener(null);
    tvChangePassView = null;
    tvPopupView.setOnClickListener(null);
    tvPopupView = null;
    tvTopupHistoryView.setOnClickListener(null);
    tvTopupHistoryView = null;
    tvHistoryTransactionView.setOnClickListener(null);
    tvHistoryTransactionView = null;
    tvLogoutView.setOnClickListener(null);
    tvLogoutView = null;
    viewView.setOnClickListener(null);
    viewView = null;
  }
}

/*
 * Looks up every view RegisterActivity uses in its layout, stores each in the matching activity
 * field and attaches click listeners that call the activity's handler methods. All binding happens
 * in the constructor. unbind later drops the activity, nulls the same fields and removes every
 * listener, so one instance serves one bind and one unbind.
 */
package com.beldevik.mitra.activities.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.balysv.materialripple.MaterialRippleLayout;
import com.beldevik.mitra.R;
import com.beldevik.mitra.views.EditText;
import com.beldevik.mitra.views.RegularTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private RegisterActivity target;

  /**
   * The clickable views are kept here, apart from the activity fields, so unbind can detach their
   * listeners; three of them (ivChangeProfile, ivBack, tvTerm) are held only here.
   */
  private View btnRegisterView;

  private View etAlamatView;

  private View tvLoginView;

  private View etBirthdayView;

  private View ivChangeProfileView;

  private View ivBackView;

  private View tvTermView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // The decor view is the window's root, so every view set by setContentView is searched; the
    // layout must already be set when this runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing or the view has another type; the quoted
    // description names the field or method in that error.
    target.etKonfirmKataSandi = Utils.findRequiredViewAsType(source, R.id.etKonfirmKataSandi, "field 'etKonfirmKataSandi'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnRegister, "field 'btnRegister' and method 'onRegisterClicked'");
    target.btnRegister = Utils.castView(view, R.id.btnRegister, "field 'btnRegister'", MaterialRippleLayout.class);
    btnRegisterView = view;
    // The debouncing listener suppresses clicks that follow in quick succession, so rapid taps
    // reach onRegisterClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.etAlamat, "field 'etAlamat' and method 'onAlamatClicked'");
    target.etAlamat = Utils.castView(view, R.id.etAlamat, "field 'etAlamat'", AutoCompleteTextView.class);
    etAlamatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlamatClicked();
      }
    });
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", ScrollView.class);
    target.ivProfile = Utils.findRequiredViewAsType(source, R.id.iv_profile, "field 'ivProfile'", CircleImageView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.etPhoneNumber, "field 'etPhoneNumber'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
    target.etKataSandi = Utils.findRequiredViewAsType(source, R.id.etKataSandi, "field 'etKataSandi'", EditText.class);
    target.spLayanan = Utils.findRequiredViewAsType(source, R.id.spLayanan, "field 'spLayanan'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.tvLogin, "field 'tvLogin' and method 'onLoginClicked'");
    target.tvLogin = Utils.castView(view, R.id.tvLogin, "field 'tvLogin'", RegularTextView.class);
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClicked();
      }
    });
    target.spGender = Utils.findRequiredViewAsType(source, R.id.spGender, "field 'spGender'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.etBirthday, "field 'etBirthday' and method 'onBirthdayClicked'");
    target.etBirthday = Utils.castView(view, R.id.etBirthday, "field 'etBirthday'", EditText.class);
    etBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBirthdayClicked();
      }
    });
    target.cbAccept = Utils.findRequiredViewAsType(source, R.id.cbAccept, "field 'cbAccept'", CheckBox.class);
    // No activity field for this view: only its click handler is bound, and the view is kept
    // locally for unbind.
    view = Utils.findRequiredView(source, R.id.ivChangeProfile, "method 'onChangeProfile'");
    ivChangeProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeProfile();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onBackCLicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackCLicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTerm, "method 'onViewClicked'");
    tvTermView = view;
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
    RegisterActivity target = this.target;
    // A second unbind call fails here instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes any later unbind hit the check above.
    this.target = null;

    target.etKonfirmKataSandi = null;
    target.btnRegister = null;
    target.etAlamat = null;
    target.scroll = null;
    target.ivProfile = null;
    target.etName = null;
    target.etPhoneNumber = null;
    target.etEmail = null;
    target.etKataSandi = null;
    target.spLayanan = null;
    target.tvLogin = null;
    target.spGender = null;
    target.etBirthday = null;
    target.cbAccept = null;

    // Removing the listeners drops the anonymous classes, each of which holds the activity through
    // the captured target.
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
    etAlamatView.setOnClickListener(null);
    etAlamatView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
    etBirthdayView.setOnClickListener(null);
    etBirthdayView = null;
    ivChangeProfileView.setOnClickListener(null);
    ivChangeProfileView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvTermView.setOnClickListener(null);
    tvTermView = null;
  }
}

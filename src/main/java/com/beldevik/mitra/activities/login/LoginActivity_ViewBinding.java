/*
 * Binds LoginActivity's four view fields for ButterKnife: the constructor looks up each view by id
 * under a root view and assigns it directly to the activity's package-visible field. unbind clears
 * those fields and the held target, and may run only once.
 */
package com.beldevik.mitra.activities.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.balysv.materialripple.MaterialRippleLayout;
import com.beldevik.mitra.R;
import com.beldevik.mitra.views.EditText;
import com.beldevik.mitra.views.RegularTextView;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The window's decor view is used as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.etIdTeknisi = Utils.findRequiredViewAsType(source, R.id.etIdTeknisi, "field 'etIdTeknisi'", EditText.class);
    target.etKataSandi = Utils.findRequiredViewAsType(source, R.id.etKataSandi, "field 'etKataSandi'", EditText.class);
    target.tvRegister = Utils.findRequiredViewAsType(source, R.id.tvRegister, "field 'tvRegister'", RegularTextView.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btnLogin, "field 'btnLogin'", MaterialRippleLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etIdTeknisi = null;
    target.etKataSandi = null;
    target.tvRegister = null;
    target.btnLogin = null;
  }
}

/*
 * Runs the login screen: a tap on btnLogin checks that the etIdTeknisi and etKataSandi fields are
 * not blank, then hands the trimmed values and the stored Firebase registration id to
 * LoginPresenter. The presenter reports back through LoginView. On success, getLoginSuccess stores
 * the session in sharedPref, opens MainActivity and closes this screen. On failure, responseFailed
 * shows an error dialog whose positive button sends the login again. The views must be bound
 * before the touch listener and click subscriptions are set up, because both use the bound fields.
 */
package com.beldevik.mitra.activities.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.balysv.materialripple.MaterialRippleLayout;
import com.jakewharton.rxbinding.view.RxView;
import com.beldevik.mitra.R;
import com.beldevik.mitra.activities.main.MainActivity;
import com.beldevik.mitra.base.mvp.MvpActivity;
import com.beldevik.mitra.network.responses.LoginResponse;
import com.beldevik.mitra.utils.CallbackDialog;
import com.beldevik.mitra.views.EditText;
import com.beldevik.mitra.views.RegularTextView;

import timber.log.Timber;

public class LoginActivity extends MvpActivity<LoginPresenter> implements LoginView {

    @BindView(R.id.etIdTeknisi)
    EditText etIdTeknisi;
    @BindView(R.id.etKataSandi)
    EditText etKataSandi;
    @BindView(R.id.tvRegister)
    RegularTextView tvRegister;
    @BindView(R.id.btnLogin)
    MaterialRippleLayout btnLogin;

    /**
     * Starts true to match the field's initial masked state, and is flipped only by the
     * end-drawable tap in showHidePass.
     */
    private boolean isPassHidden = true;

    @Override
    protected LoginPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Protected, so a subclass can override it to supply a different presenter; the activity is
     * passed as both the view and the context.
     */
    protected LoginPresenter newPresenter() {
        return new LoginPresenter(this, this, sharedPref);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must run before showHidePass and the click subscriptions, which dereference the bound
        // fields and would otherwise see null.
        ButterKnife.bind(this);
        showHidePass();
        tvRegister.setText(getText(R.string.register_string));

        // The identifier is checked before the password, so one tap flags at most one field;
        // whitespace-only input counts as empty. The identifier is also lowercased but the
        // password is only trimmed, so " Tech01 " is sent as "tech01".
        RxView.clicks(btnLogin).subscribe(aVoid -> {
            if (TextUtils.isEmpty(etIdTeknisi.getText().toString().trim())) {
                etIdTeknisi.setError(getResources().getString(R.string.fill_id_teknisi));
                showToast("error", getStringRes(R.string.fill_id_teknisi));
            } else if (TextUtils.isEmpty(etKataSandi.getText().toString().trim())) {
                etKataSandi.setError(getResources().getString(R.string.fill_password));
                showToast("error", getStringRes(R.string.fill_password));
            } else {
                presenter.login(etIdTeknisi.getText().toString().trim().toLowerCase(), etKataSandi.getText().toString().trim(), sharedPref.getRegidFirebase());
            }
        });

        RxView.clicks(tvRegister).subscribe(aVoid -> {
            presenter.openRegister(LoginActivity.this);
            // Finishing here removes the login screen, so leaving the register screen does not
            // return to it.
            finish();
        });
    }

    // Tapping the end drawable of the password field toggles its visibility
    private void showHidePass() {
        // Only the release of a touch is examined; any other touch returns false and is handled by
        // the field as usual, while a release on the drawable returns true and is consumed.
        etKataSandi.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Index 2 of the compound drawables is the end (right) drawable; with a right edge
                // of 500 and a 48-pixel drawable, a release at raw X 452 or more toggles.
                if (event.getRawX() >= (etKataSandi.getRight() - etKataSandi.getCompoundDrawables()[2].getBounds().width())) {
                    if (isPassHidden) {
                        isPassHidden = false;
                        etKataSandi.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_key_primary, 0, R.drawable.ic_hide_pass, 0);
                        // A null transformation shows the text in plain form, and the icon
                        // switches to ic_hide_pass.
                        etKataSandi.setTransformationMethod(null);
                    } else {
                        isPassHidden = true;
                        etKataSandi.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_key_primary, 0, R.drawable.ic_show_pass, 0);
                        etKataSandi.setTransformationMethod(new PasswordTransformationMethod());
                    }
                    return true;
                }
            }
            return false;
        });
    }

    @Override
    public void getLoginSuccess(LoginResponse response) {

        // The session values are saved before MainActivity starts, and finish keeps the login
        // screen out of the back stack.
        sharedPref.setLogin(true);
        sharedPref.setId(response.result._id);
        sharedPref.setToken(response.token);
        Timber.d("toket nya ke set");
        sharedPref.setSkill(response.result.skill);

        startActivity(new Intent(LoginActivity.this, MainActivity.class));
        finish();
    }

    @Override
    public void responseFailed(int statusCode, String errorMessage) {
        if (errorMessage != null) {
            // Only this exact message asks the presenter for a new Firebase token and is replaced
            // by the generic failed-login text; a null message skips the check and goes to the
            // dialog unchanged.
            if (errorMessage.equals("fcm_reg_id is required")) {
                presenter.reqNewFcmToken();
                errorMessage = getStringRes(R.string.failed_login);
            }
        }

        showErrorDialog(statusCode, errorMessage, new CallbackDialog() {
            @Override
            public void onPositiveClick(Dialog dialog) {
                dialog.dismiss();
                // The retry reads the fields and the stored Firebase id again at click time rather
                // than reusing the values of the failed call.
                presenter.login(etIdTeknisi.getText().toString().trim().toLowerCase(), etKataSandi.getText().toString().trim(), sharedPref.getRegidFirebase());
            }

            @Override
            public void onNegativeClick(Dialog dialog) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onStop() {
        // Called each time the activity stops, not only when it is destroyed.
        presenter.stop();
        super.onStop();
    }
}

/*
 * Runs the launch sequence: it checks this device's record on the server, registers or refreshes
 * device metadata, loads remote config, optionally updates the push token, and then opens the next
 * screen. Control passes back and forth with SplashPresenter: onCreate calls checkMeta,
 * responseSuccessCheckMeta may call sendMeta, and responsePostMeta leads to fetchData.
 * fetchSuccess may then call updateFcmToken, and responseSuccessToken leads to moveToNext. Failed
 * steps go to responseFailed or fetchFailed, whose dialogs retry, skip ahead or close the screen.
 * The shared SharedPref instance decides each branch through its first-run flag, stored version
 * name, login state, token and id.
 */
package com.beldevik.mitra.activities.splash;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.iid.FirebaseInstanceId;
import com.beldevik.mitra.R;
import com.beldevik.mitra.activities.login.LoginActivity;
import com.beldevik.mitra.activities.main.MainActivity;
import com.beldevik.mitra.base.mvp.MvpActivity;
import com.beldevik.mitra.data.SharedPref;
import com.beldevik.mitra.network.responses.BaseResponse;
import com.beldevik.mitra.network.responses.MetaDataResponse;
import com.beldevik.mitra.network.responses.UpdateMetaDataResponse;
import com.beldevik.mitra.utils.CallbackDialog;
import com.beldevik.mitra.utils.Helper;
import com.beldevik.mitra.views.LightTextView;

import timber.log.Timber;

public class SplashActivity extends MvpActivity<SplashPresenter> implements SplashView {

    @BindView(R.id.tv_version)
    LightTextView tvVersion;

    private CountDownTimer timer;
    /**
     * Holds the server record id, set only when an existing non-blacklisted record carries a
     * different stored version.
     */
    private String id = "";

    protected SplashPresenter newPresenter() {
        return new SplashPresenter(this, this, sharedPref);
    }

    @Override
    protected SplashPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        sharedPref = SharedPref.getInstance(this);
        presenter.checkMeta(Helper.getAndroidId(this));
        // Uses the AdMob app id that an earlier remote-config fetch saved in preferences, and
        // falls back to the bundled resource string when that value is empty.
        MobileAds.initialize(this, sharedPref.getMitra_admob_app_id().equals("") ? getStringRes(R.string.admob_app_id) : sharedPref.getMitra_admob_app_id());
        // This hard-coded label matches the "2.1.3" version string sent with sendMeta and compared
        // with the stored version name.
        tvVersion.setText("V2.1.3");
    }

    /**
     * Waits 3000 ms and then opens MainActivity when the user is logged in, otherwise
     * LoginActivity; onTick does nothing because only the delay matters.
     */
    private void moveToNext() {
        timer = new CountDownTimer(3000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                Timber.d("is login %s", sharedPref.isLogin());
                Intent intent = new Intent(SplashActivity.this, sharedPref.isLogin() ? MainActivity.class : LoginActivity.class);
                startActivity(intent);
                // Finishing the splash keeps it out of the back stack, so pressing back from the
                // next screen does not return here.
                finish();
            }
        };

        timer.start();

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops a pending timer from starting the next activity after the splash has
        // been destroyed; timer stays null if moveToNext never ran.
        if (timer != null) timer.cancel();
        super.onDestroy();
    }

    @Override
    public void responseSuccessToken(BaseResponse response) {
        moveToNext();
    }

    @Override
    public void responseSuccessCheckMeta(MetaDataResponse response) {
        // An empty result is handled like a non-blacklisted record. On the first run it sends
        // metadata. Otherwise, when the stored version name equals "2.1.3", it goes straight to
        // fetchData; a stored "2.0.0" re-sends metadata first. A blacklisted record shows a dialog
        // that closes the screen.
        if (response.result.size() > 0) {
            if (!response.result.get(0).blacklisted) {
                if (sharedPref.isFirst()) {
                    presenter.sendMeta("vendor", Helper.getAndroidId(this), Helper.getManufacturer(), Helper.getModelPhone(), "android", Helper.getVersionSdk(), "2.1.3", FirebaseInstanceId.getInstance().getToken());
                } else {
                    if (!sharedPref.getLatestVname().equals("") && sharedPref.getLatestVname().equals("2.1.3")) {
                        presenter.fetchData(this, sharedPref);
                    } else {
                        id = response.result.get(0)._id;
                        presenter.sendMeta("vendor", Helper.getAndroidId(this), Helper.getManufacturer(), Helper.getModelPhone(), "android", Helper.getVersionSdk(), "2.1.3", FirebaseInstanceId.getInstance().getToken());
                    }
                }
            } else {
                showDialogMessageCustom("Ooops", getString(R.string.blacklist_message), () -> finish());
            }
        } else {
            if (sharedPref.isFirst()) {
                presenter.sendMeta("vendor", Helper.getAndroidId(this), Helper.getManufacturer(), Helper.getModelPhone(), "android", Helper.getVersionSdk(), "2.1.3", FirebaseInstanceId.getInstance().getToken());
            } else {
                if (!sharedPref.getLatestVname().equals("") && sharedPref.getLatestVname().equals("2.1.3")) {
                    presenter.fetchData(this, sharedPref);
                } else {
                    presenter.sendMeta("vendor", Helper.getAndroidId(this), Helper.getManufacturer(), Helper.getModelPhone(), "android", Helper.getVersionSdk(), "2.1.3", FirebaseInstanceId.getInstance().getToken());
                }
            }
        }
    }

    @Override
    public void responsePostMeta(int requestCode, UpdateMetaDataResponse response) {
        // Clearing the first-run flag and storing the version the server echoed lets the next
        // launch of the same version skip sendMeta and go straight to fetchData.
        sharedPref.setIsFirst(false);
        sharedPref.setLatestVname(response.result.app_version);
        presenter.fetchData(this, sharedPref);
    }

    @Override
    public void responseFailed(int requestCode, int code, String message) {
        // Request codes: 8 token update, 9 check, 10 send. Retry repeats the failed step. Any
        // other code only dismisses the dialog and leaves the splash showing.
        showErrorDialog(code, message, new CallbackDialog() {
            @Override
            public void onPositiveClick(Dialog dialog) {
                dialog.dismiss();
                if (requestCode == 8) {
                    // The presence check uses the stored token and id, but the request sends the
                    // stored Firebase registration id for that user id.
                    if (sharedPref.getToken() != null && sharedPref.getId() != null) {
                        presenter.updateFcmToken(sharedPref.getRegidFirebase(), sharedPref.getId());
                    } else {
                        moveToNext();
                    }
                } else if (requestCode == 9) {
                    presenter.checkMeta(Helper.getAndroidId(SplashActivity.this));
                } else if (requestCode == 10) {
                    presenter.sendMeta("vendor", Helper.getAndroidId(SplashActivity.this), Helper.getManufacturer(), Helper.getModelPhone(), "android", Helper.getVersionSdk(), "2.1.3", FirebaseInstanceId.getInstance().getToken());
                } else if (requestCode == 11) {
                    presenter.sendMeta("vendor", Helper.getAndroidId(SplashActivity.this), Helper.getManufacturer(), Helper.getModelPhone(), "android", Helper.getVersionSdk(), "2.1.3", FirebaseInstanceId.getInstance().getToken());
                }
            }

            @Override
            public void onNegativeClick(Dialog dialog) {
                dialog.dismiss();
                // Declining any retry closes the splash, so the app does not continue past a
                // failed step.
                finish();
            }
        });
    }

    @Override
    public void fetchSuccess() {
        // When a token and an id are both stored, the push token is updated and navigation waits
        // for responseSuccessToken; when either is missing, it navigates at once.
        if (sharedPref.getToken() != null && sharedPref.getId() != null) {
            presenter.updateFcmToken(sharedPref.getRegidFirebase(), sharedPref.getId());
        } else {
            moveToNext();
        }
    }

    @Override
    public void fetchFailed() {
        // The code 404 with a null message reaches showErrorDialog the same way a network or parse
        // failure does.
        showErrorDialog(404, null, new CallbackDialog() {
            @Override
            public void onPositiveClick(Dialog dialog) {
                dialog.dismiss();
                presenter.fetchData(SplashActivity.this, sharedPref);
            }

            // Declining the config retry still continues the launch, unlike the network-step
            // dialogs, whose negative button closes the screen.
            @Override
            public void onNegativeClick(Dialog dialog) {
                dialog.dismiss();
                if (sharedPref.getToken() != null && sharedPref.getId() != null) {
                    presenter.updateFcmToken(sharedPref.getRegidFirebase(), sharedPref.getId());
                } else {
                    moveToNext();
                }
            }
        });
    }
}

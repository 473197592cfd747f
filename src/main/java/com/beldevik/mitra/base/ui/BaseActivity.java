/*
 * Common base for the app's screens: it binds views when a layout is set, holds Retrofit calls and
 * Rx subscriptions so they are stopped in onDestroy, and offers dialog, toast, text and toolbar
 * helpers. Most dialog helpers share the single dialog_failed field, so while one of them is on
 * screen a further request is ignored. Each onResume reloads preferences, saves the Firebase token
 * if none is stored yet, and stops the vibration service. logout clears stored data on a
 * background thread and restarts at the login screen.
 */
package com.beldevik.mitra.base.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.beldevik.mitra.R;
import com.beldevik.mitra.activities.login.LoginActivity;
import com.beldevik.mitra.data.DatabaseHandler;
import com.beldevik.mitra.data.SharedPref;
import com.beldevik.mitra.interfaces.ButtonClickListener;
import com.beldevik.mitra.interfaces.ReasonCallbackListener;
import com.beldevik.mitra.services.VibrateService;
import com.beldevik.mitra.utils.CallbackDialog;
import com.beldevik.mitra.utils.CallbackOneDialog;
import com.beldevik.mitra.utils.DialogUtils;
import com.beldevik.mitra.views.BoldTextView;
import com.beldevik.mitra.views.ButtonBeldevik;
import com.beldevik.mitra.views.EditText;
import com.beldevik.mitra.views.RegularTextView;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class BaseActivity extends AppCompatActivity {

    /**
     * Reassigned on every onResume and in logout; MvpActivity also sets it earlier, in onCreate.
     */
    public SharedPref sharedPref;

    /**
     * Never assigned in this class, yet logout uses it, so a subclass must set it first;
     * MvpActivity does this in onCreate.
     */
    public DatabaseHandler databaseHandler;

    /**
     * Null until setContentView runs.
     */
    public Activity activity;

    protected final String simpleName = this.getClass().getSimpleName();

    private Toolbar toolbar;

    /**
     * The one dialog tracked by the show*Dialog helpers; a new one replaces it only after it stops
     * showing.
     */
    private Dialog dialog_failed = null;

    /**
     * Not assigned here; onUnsubscribe tolerates null.
     */
    CompositeSubscription subscriptions;

    /**
     * Created lazily by addCalls and never emptied, so every call added stays here until onDestroy
     * cancels it.
     */
    List<Call> calls;

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        activity = this;
        // Binding must follow super.setContentView, since ButterKnife looks up views in the layout
        // that call inflates.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending network calls and subscriptions tied to this screen are stopped once it is
        // destroyed.
        onCancelled();
        onUnsubscribe();
    }

    private void onCancelled() {
        if (calls != null && calls.size() > 0) {
            for (Call call : calls) {
                if (!call.isCanceled())
                    call.cancel();
            }
        }
    }

    /**
     * Duplicates are not checked, which is harmless: the cancel loop skips a call once it is
     * cancelled.
     */
    public void addCalls(Call call) {
        if (calls == null) calls = new ArrayList<>();
        calls.add(call);
    }

    private void onUnsubscribe() {
        if (subscriptions != null && subscriptions.hasSubscriptions()) {
            subscriptions.unsubscribe();
        }
    }

    public void showFeedbackDialog(Context context, ReasonCallbackListener callbackListener) {
        // Not tracked by dialog_failed, so it can open over another dialog. The button dismisses
        // first, then passes the dialog and the untrimmed reason text to the listener, which must
        // be non-null.
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_reason);
        final EditText etReason = dialog.findViewById(R.id.etReason);
        final ButtonBeldevik btnSend = dialog.findViewById(R.id.btnSend);
        btnSend.setOnClickListener(v -> {
            dialog.dismiss();
            callbackListener.onSubmit(dialog, etReason.getText().toString());
        });
        // Set after setContentView so the dialog spans the screen width while its height follows
        // the content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Touches outside do not close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * show warning dialog, unless another dialog is still showing
     */
    protected void showWarningDialog(int messageRes, String message, int titleRes, int textButton, CallbackDialog callbackDialog) {
        // If a tracked dialog is still visible, this request is dropped silently and
        // callbackDialog is never invoked.
        if (dialog_failed != null && dialog_failed.isShowing()) {
            return;
        }
        dialog_failed = new DialogUtils(this).buildDialogWarning(messageRes,
                message, titleRes, textButton, callbackDialog);
        dialog_failed.show();
    }

    protected void showOneButtonDialog(int messageRes, int titleRes, int textButton, CallbackOneDialog callbackDialog) {
        if (dialog_failed != null && dialog_failed.isShowing()) {
            return;
        }
        dialog_failed = new DialogUtils(this).dialogDialogPosOnly(messageRes,
                titleRes, textButton, callbackDialog);
        dialog_failed.show();
    }

    protected void showOneButtonTextDialog(String messageRes, String title, String textButton, CallbackOneDialog callbackDialog) {
        if (dialog_failed != null && dialog_failed.isShowing()) {
            return;
        }
        dialog_failed = new DialogUtils(this).dialogDialogPosOnly(messageRes,
                title, textButton, callbackDialog);
        dialog_failed.show();
    }

    protected void showWebviewDialog(String url, String title, String textButton, CallbackDialog callbackDialog) {
        if (dialog_failed != null && dialog_failed.isShowing()) {
            return;
        }
        dialog_failed = new DialogUtils(this).dialogWebview(url,
                title, textButton, callbackDialog);
        dialog_failed.show();
    }

    /**
     * show error dialog with retry and cancel buttons
     *
     * @param code     : error code
     * @param message  : message, falls back to error_code_404 when null
     * @param callback : callback
     */
    protected void showErrorDialog(int code, String message, CallbackDialog callback) {
        // A null message becomes the error_code_404 string whatever the code, so callers who want
        // a specific text must pass it.
        if (message == null) {
            if (code != 404) {
                message = this.getString(R.string.error_code_404);
            } else {
                message = this.getString(R.string.error_code_404);
            }
        }

        if (dialog_failed != null && dialog_failed.isShowing()) {
            return;
        }
        // Arguments are positional: -1 fills messageRes with the text in message, try_again fills
        // titleRes and cancel fills textButton.
        dialog_failed = new DialogUtils(this).buildDialogWarning(-1,
                message, R.string.try_again, R.string.cancel, callback);
        dialog_failed.show();
    }

    protected void showDialogMessageCustom(String title, String description, ButtonClickListener buttonClickListener) {
        // Built fresh on each call and not tracked by dialog_failed, so repeated calls stack
        // dialogs.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_info_blacklist, null);
        builder.setView(view);
        BoldTextView tvTitle = view.findViewById(R.id.tvTitle);
        RegularTextView tvDescription = view.findViewById(R.id.tvDescription);
        MaterialRippleLayout btnAction = view.findViewById(R.id.btnAction);
        tvTitle.setText(title);
        tvDescription.setText(description);
        // The click only calls posClickListener; nothing here dismisses the dialog.
        btnAction.setOnClickListener(v -> {
            buttonClickListener.posClickListener();
        });
        AlertDialog dialog = builder.create();
        // A transparent window background means only the inflated layout's own shape is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    protected String getStringRes(int idString) {
        return getResources().getString(idString);
    }

    protected void showToast(String type, String message) {
        // Unknown types fall back to Toasty.normal, and a null type throws NullPointerException
        // because a switch on a String dereferences it. The "normal" case differs from that
        // default: it is a custom accent-coloured toast lasting 2000 ms.
        switch (type) {
            case "success":
                Toasty.success(this, message, Toast.LENGTH_SHORT, true).show();
                break;
            case "error":
                Toasty.error(this, message, Toast.LENGTH_SHORT, true).show();
                break;
            case "warning":
                Toasty.warning(this, message, Toast.LENGTH_SHORT, true).show();
                break;
            case "normal":
                Toasty.custom(this, message, null, getResources().getColor(R.color.colorAccent), 2000, false, true).show();
                break;
            default:
                Toasty.normal(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * mthod ini digunakan untuk trim dulu dan dijadikan string
     * paramater berupa EditTExt
     *
     * @return string
     */
    protected String getTrimmedText(android.widget.EditText view) {
        // Example: "  abc " returns "abc".
        return view.getText().toString().trim();
    }

    protected Boolean isTextEmpty(android.widget.EditText view) {

        // Whitespace-only text counts as empty, so "   " gives true.
        return TextUtils.isEmpty(view.getText().toString().trim());
    }

    /**
     * The toolbar layout must contain both the title and titleWithBack views. The plain title is
     * always hidden and titleWithBack always shown, even without a back button. The action bar
     * title is blanked so only the custom text shows, and a null isBackButtonEnable throws when
     * unboxed.
     */
    @SuppressLint("ResourceType")
    protected void setupToolbar(int id, String titleText, Boolean isBackButtonEnable) {
        toolbar = findViewById(id);
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        setSupportActionBar(toolbar);
        TextView title = toolbar.findViewById(R.id.title);
        title.setVisibility(View.GONE);
        TextView titleWithBack = toolbar.findViewById(R.id.titleWithBack);
        titleWithBack.setVisibility(View.VISIBLE);
        titleWithBack.setTextSize(15);
        titleWithBack.setText(titleText);
        titleWithBack.setTextColor(getResources().getColor(R.color.white));

        getSupportActionBar().setTitle("");
        if (isBackButtonEnable) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ef_ic_arrow_back);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation closes this activity rather than opening a parent.
        finish();
        return super.onSupportNavigateUp();
    }

    protected void showOneButtonDialogWithTitle(int messageRes, int titleRes, int textButton, CallbackOneDialog
            callbackDialog) {
        if (dialog_failed != null && dialog_failed.isShowing()) {
            return;
        }
        dialog_failed = new DialogUtils(this).dialogDialogPosOnly(messageRes, titleRes, textButton, callbackDialog);
        dialog_failed.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Assigned here so the field is non-null from the first resume on, whichever subclass is
        // running.
        sharedPref = SharedPref.getInstance(this);
        Timber.d("onCreate: Fcm token %s, Vendor id %s", FirebaseInstanceId.getInstance().getToken(), sharedPref.getId());

        Thread getTokenFirebase = new Thread(() -> {
            // The token is saved only while no regid is stored, so a later token is not written
            // here; a null token skips saving until a later resume.
            if (FirebaseInstanceId.getInstance().getToken() != null && sharedPref.getRegidFirebase() == null) {
                sharedPref.setRegidFirebase(FirebaseInstanceId.getInstance().getToken());
            }
        });
        getTokenFirebase.start();
        // Any running VibrateService is stopped each time a screen extending this class resumes.
        stopVibrateService(getApplicationContext());
    }

    void stopVibrateService(Context context) {
        Timber.d("vibrate service is destroy by BaseActivity");
        Intent intent = new Intent(context, VibrateService.class);
        context.stopService(intent);
    }


    protected void logout() {
        // The loading dialog is shown on the calling thread; the data clearing, the Firebase call
        // and the navigation then run on a new background thread.
        DialogUtils.loadLoading(BaseActivity.this);
        Thread thread = new Thread(() -> {
            try {
                // Steps run in order: the transaction table is cleared, then the instance id is
                // deleted. If deleteInstanceId throws IOException, the login flag and id stay as
                // they were, the loading dialog closes and no navigation happens.
                databaseHandler.deleteTableTransaction();
                FirebaseInstanceId.getInstance().deleteInstanceId();
                sharedPref = SharedPref.getInstance(getApplicationContext());
                sharedPref.setLogin(false);
                sharedPref.setId(null);
                DialogUtils.dissmisLoading();
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                // CLEAR_TASK together with NEW_TASK removes every activity in the task, so
                // pressing back from login cannot return to a signed-in screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            } catch (IOException e) {
                e.printStackTrace();
                DialogUtils.dissmisLoading();
            }
        });
        thread.start();
    }
}

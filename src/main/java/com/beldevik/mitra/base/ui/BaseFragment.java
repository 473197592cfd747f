/*
 * Base for the app's fragments. Once a view exists it links each fragment to the shared preference
 * and database singletons, and it offers input helpers, styled toasts, one-at-a-time dialogs and a
 * logout routine. The dialog helpers share currentDialog, so while one is on screen a new request
 * is dropped, not queued. Logout runs on a worker thread and ends by restarting at the login
 * screen. Helpers that touch sharedPref or databaseHandler need onViewCreated to have run first.
 */
package com.beldevik.mitra.base.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.beldevik.mitra.R;
import com.beldevik.mitra.activities.login.LoginActivity;
import com.beldevik.mitra.data.DatabaseHandler;
import com.beldevik.mitra.data.SharedPref;
import com.beldevik.mitra.utils.CallbackDialog;
import com.beldevik.mitra.utils.CallbackOneDialog;
import com.beldevik.mitra.utils.DialogUtils;

import es.dmoral.toasty.Toasty;

import java.io.IOException;

import rx.subscriptions.CompositeSubscription;

/**
 * Base class for the app's fragments
 */
public class BaseFragment extends Fragment {
    protected final static String TAG = Activity.class.getSimpleName();

    public Activity activity;
    private CompositeSubscription compositeSubscription;
    public SharedPref sharedPref;
    public DatabaseHandler databaseHandler;
    /**
     * Only replaced when a helper opens a new dialog, so isShowing, not null, decides whether
     * another may open.
     */
    protected Dialog currentDialog = null;
    protected Dialog pendingDialog = null;

    // <editor-fold defaultstate="collapsed" desc="Override method">
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //initializing preferences and database
        activity = getActivity();
        // Both getters return process-wide singletons, so every fragment shares the same objects,
        // built from the first caller's context.
        sharedPref = SharedPref.getInstance(activity);
        databaseHandler = DatabaseHandler.getInstance(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any Rx subscriptions held in the composite are released after the base destruction runs.
        onUnsubscribe();
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Rx Subscription">
    public void onUnsubscribe() {
        // Does nothing while no composite has been created.
        if (compositeSubscription != null) {
            compositeSubscription.unsubscribe();
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Method">
    protected Boolean isTextEmpty(EditText editText) {
        // Whitespace-only input counts as empty: "  " trims to "" and returns true, while " a "
        // returns false.
        if (TextUtils.isEmpty(editText.getText().toString().trim()))
            return true;

        return false;
    }

    /**
     * Unknown strategy strings get the plain toast, like "normal". A null strategy throws
     * NullPointerException, because a String switch hashes its value.
     */
    protected void showToast(String startegy, String message) {
        switch (startegy) {
            case "success":
                Toasty.success(getActivity(), message, Toast.LENGTH_SHORT, true).show();
                break;
            case "error":
                Toasty.error(getActivity(), message, Toast.LENGTH_SHORT, true).show();
                break;
            case "warning":
                Toasty.warning(getActivity(), message, Toast.LENGTH_SHORT, true).show();
                break;
            case "normal":
                Toasty.normal(getActivity(), message, Toast.LENGTH_SHORT).show();
                break;
            default:
                Toasty.normal(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    protected String getTrimmedText(EditText editText) {
        return editText.getText().toString().trim();
    }

    protected String getResourceString(int res) {
        return getResources().getString(res);
    }

    protected void showWarningDialog(int titleId, String message, int positiveId, int neutralId, CallbackDialog dialog) {
        // If a helper dialog is already on screen, the request is dropped and its callback never
        // fires.
        if (currentDialog != null && currentDialog.isShowing()) return;

        currentDialog = new DialogUtils(getActivity()).buildDialogWarning(titleId, message, positiveId, neutralId, dialog);
        currentDialog.show();
    }

    protected void showPositiveDialog(int titleId, int messageId, int textPo, CallbackOneDialog dialog) {
        if (currentDialog != null && currentDialog.isShowing()) return;

        currentDialog = new DialogUtils(getActivity()).dialogDialogPosOnly(titleId, messageId, textPo, dialog);
        currentDialog.show();
    }

    /**
     * A null message becomes the error_code_404 text for every code, since the default branch
     * falls into case 404. A non-null message is shown as given.
     */
    protected void showErrorDialog(int errorCode, String errorMessage, CallbackDialog dialog) {
        if (errorMessage == null) {
            switch (errorCode) {
                default:
                    errorMessage = getString(R.string.error_code_404);
                case 404:
                    errorMessage = getString(R.string.error_code_404);
            }
        }

        // The message is resolved before this check, so a busy screen still loads the string, then
        // returns.
        if (currentDialog != null && currentDialog.isShowing()) return;

        currentDialog = new DialogUtils(getActivity()).buildDialogWarning(-1, errorMessage, R.string.try_again,  R.string.exit, dialog);
        currentDialog.show();
    }

    protected void logout() {
        // Must run while attached and after onViewCreated, since getActivity and databaseHandler
        // are read here and on the worker thread.
        DialogUtils.loadLoading(getActivity());
        // deleteInstanceId is a blocking call, so the logout steps run off the main thread, on the
        // activity taken here: the fragment may be detached before they end.
        final Activity activity = getActivity();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Order matters: local transactions are cleared first. If deleteInstanceId
                    // then throws, those rows are already gone, but the login flag and id remain
                    // and the loading dialog closes.
                    databaseHandler.deleteTableTransaction();

                    FirebaseInstanceId.getInstance().deleteInstanceId();
                    // The worker overwrites the fragment's sharedPref field with the singleton for
                    // the captured activity.
                    sharedPref = SharedPref.getInstance(activity);

                    sharedPref.setLogin(false);
                    sharedPref.setId(null);

                    DialogUtils.dissmisLoading();

                    // after succesfully removing, go to login activity
                    Intent i = new Intent(activity, LoginActivity.class);
                    // CLEAR_TASK with NEW_TASK empties the current task, so LoginActivity becomes
                    // its root and back cannot return to earlier screens.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(i);
                    activity.finish();

                } catch (IOException ex) {
                    // On failure the stack trace is printed and the loading dialog closes.
                    ex.printStackTrace();
                    DialogUtils.dissmisLoading();
                }

            }
        });

        // The thread is not joined. Logout returns at once, and the loading dialog stays up until
        // the worker dismisses it.
        thread.start();
    }
    // </editor-fold>

}

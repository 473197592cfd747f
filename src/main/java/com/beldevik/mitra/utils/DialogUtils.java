/*
 * Builds the app's modal dialogs for one Activity and manages a process-wide loading window. Every
 * dialog passes through buildDialogView, which applies a layout, drops the title bar, blocks
 * cancel and sizes the window to its content. The public builders then fill text views and wire
 * buttons to a CallbackDialog or CallbackOneDialog. Overloads taking string resource ids resolve
 * them through the Activity and delegate to the String versions, with -1 standing for an omitted
 * part. No builder shows or dismisses a dialog, so callers call show() and close it from their
 * callback.
 */
package com.beldevik.mitra.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.beldevik.mitra.R;
import com.beldevik.mitra.views.ButtonBeldevik;

public class DialogUtils {
    /**
     * Parent for every dialog built here and the source for resolving string resource ids.
     */
    private Activity activity;
    /**
     * Static and public, so it is shared by all instances and every screen; loadLoading and
     * dissmisLoading read and replace it.
     */
    public static LoadingWindow loading;

    public DialogUtils(Activity activity) {
        this.activity = activity;
    }

    private Dialog buildDialogView(@LayoutRes int layoutId) {
        Dialog dialog = new Dialog(activity);
        // Must come before setContentView, as Android rejects window features requested after
        // content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(layoutId);
        // Back press and outside taps cannot close the dialog; only code, usually in the callback,
        // can dismiss it.
        dialog.setCancelable(false);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Copying the current attributes keeps everything else the window already has and changes
        // only its size.
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);

        return dialog;
    }

    /**
     * No -1 handling here, so all three ids must be real string resources or getString throws.
     */
    public Dialog dialogDialogPosOnly(@StringRes int title, @StringRes int content, @StringRes int positive, final CallbackOneDialog callback) {
        return dialogDialogPosOnly(activity.getString(title), activity.getString(content), activity.getString(positive), callback);
    }

    public Dialog dialogDialogPosOnly(String title, String content, String positive, final CallbackOneDialog callback) {
        final Dialog dialog = buildDialogView(R.layout.dialog_info);
        ((TextView) dialog.findViewById(R.id.title)).setText(title);
        ((TextView) dialog.findViewById(R.id.content)).setText(content);
        ((Button) dialog.findViewById(R.id.bt_positive)).setText(positive);
        // The click only forwards to the callback; the dialog stays open until the callback
        // dismisses it.
        dialog.findViewById(R.id.bt_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onPositiveClick(dialog);
            }
        });
        return dialog;
    }

    /**
     * Shows HTML content with a positive button and an optional negative one; a null negative
     * leaves that button as the layout defines it.
     */
    public Dialog dialogWebview(String content, String positive, String negative, final CallbackDialog callback) {
        final Dialog dialog = buildDialogView(R.layout.dialog_info_webview);
        ButtonBeldevik bt_positive = dialog.findViewById(R.id.bt_positive);
        ButtonBeldevik bt_negative = dialog.findViewById(R.id.bt_negative);
        bt_positive.setText(positive);
        // The button is made visible only when a label is given.
        if (negative != null){
            bt_negative.setVisibility(View.VISIBLE);
            bt_negative.setText(negative);
        }

        WebView webView = dialog.findViewById(R.id.wvContent);
        // content is HTML markup, not a URL; it is rendered from the string with no base URL.
        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        bt_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onPositiveClick(dialog);
            }
        });
        // Wired even when no label was set, so it still reaches onNegativeClick if the layout
        // shows it.
        bt_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onNegativeClick(dialog);
            }
        });
        return dialog;
    }

    /**
     * -1 marks an omitted part; for example title=-1 leaves t null, and the String overload then
     * hides the title view.
     */
    public Dialog buildDialogWarning(@StringRes int title, @StringRes int content, @StringRes int positive, @StringRes int negative, final CallbackDialog callback) {
        String t=null, c=null, n=null, p;

        if (title!=-1) t = activity.getString(title);
        if (content!=-1) c = activity.getString(content);
        if (negative!=-1) n = activity.getString(negative);
        // Positive has no -1 check, so it must always be a real string resource.
        p = activity.getString(positive);

        return buildDialogWarning(t, c, p, n, callback);
    }

    /**
     * Same as above, but content is already a string; null content hides the content view.
     */
    public Dialog buildDialogWarning(@StringRes int title, String content, @StringRes int positive, @StringRes int negative, final CallbackDialog callback) {
        String t=null, n=null, p;

        if (title!=-1) t = activity.getString(title);
        if (negative!=-1) n = activity.getString(negative);
        p = activity.getString(positive);

        return buildDialogWarning(t, content, p, n, callback);
    }

    /**
     * No negative id, so n stays null and the negative button is hidden.
     */
    public Dialog buildDialogWarning(@StringRes int title, @StringRes int content, @StringRes int positive, final CallbackDialog callback) {
        String t=null, c=null, n=null, p;

        if (title!=-1) t = activity.getString(title);
        if (content!=-1) c = activity.getString(content);
        p = activity.getString(positive);

        return buildDialogWarning(t, c, p, n, callback);
    }

    /**
     * Each null part is set to GONE, so its space collapses; the positive button is always shown
     * and labelled.
     */
    public Dialog buildDialogWarning(String title, String content, String positive, String negative, final CallbackDialog callback) {

        final Dialog dialog = buildDialogView(R.layout.dialog_warning);
        if (title!=null)((TextView) dialog.findViewById(R.id.title)).setText(title);
        else dialog.findViewById(R.id.title).setVisibility(View.GONE);
        if (content!=null)((TextView) dialog.findViewById(R.id.content)).setText(content);
        else dialog.findViewById(R.id.content).setVisibility(View.GONE);
        ((Button) dialog.findViewById(R.id.bt_positive)).setText(positive);
        if (negative!=null)((Button) dialog.findViewById(R.id.bt_negative)).setText(negative);
        else dialog.findViewById(R.id.bt_negative).setVisibility(View.GONE);

        dialog.findViewById(R.id.bt_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onPositiveClick(dialog);
            }
        });
        // Attached even when the button is hidden; it then simply never fires.
        dialog.findViewById(R.id.bt_negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onNegativeClick(dialog);
            }
        });
        return dialog;
    }

    /**
     * There is one shared window per process. While one is showing, later calls do nothing, even
     * with another context; one that went away with its screen is replaced.
     */
    public static void loadLoading(Context context) {
        if (loading == null || !loading.isShowing()) {
            loading = new LoadingWindow(context);
            loading.setCancelable(false);
            loading.setCanceledOnTouchOutside(false);
            loading.show();
        }
    }

    /**
     * Dismisses only a showing window; otherwise the field is left unchanged.
     */
    public static void dissmisLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
            // Cleared so the next loadLoading builds a fresh window.
            loading = null;
        }
    }

}

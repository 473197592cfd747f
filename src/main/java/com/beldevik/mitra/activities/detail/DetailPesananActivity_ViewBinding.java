/*
 * Connects the order-detail layout to DetailPesananActivity by finding each view by id, storing it
 * in the activity's fields, and attaching debounced click listeners that call the activity's
 * handler methods. The constructor that takes only the activity uses its window decor view as the
 * search root, so it only works after the activity's content view is set. Views that get a
 * listener are also kept in fields here, so that unbind can detach those listeners later. unbind
 * reverses the work in one call: it clears the activity fields, then the listeners, and a second
 * call throws.
 */
package com.beldevik.mitra.activities.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;
import com.beldevik.mitra.R;
import com.beldevik.mitra.views.BoldTextView;
import com.beldevik.mitra.views.ButtonBeldevik;
import com.beldevik.mitra.views.EditText;
import com.beldevik.mitra.views.RegularTextView;

/**
 * Implements Unbinder so the activity can keep this object and release every binding it made
 * through a single unbind call.
 */
public class DetailPesananActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind; null here means the bindings were already cleared.
     */
    private DetailPesananActivity target;

    /**
     * Each of these click-view fields keeps the raw view that received a listener, because unbind
     * must reach views that have no matching field on the activity.
     */
    private View etTanggalBaruClickView;
    private View etJamBaruClickView;
    private View btnAddItemClickView;
    private View btnTolakClickView;
    private View btnTerimaClickView;
    private View btnSetRescheduleClickView;
    private View btnApplyRescheduleClickView;
    private View ivCloseRescheduleClickView;
    private View btnCancelOrderClickView;
    private View btnCallClickView;
    private View btnWaClickView;
    private View btnCallWarningClickView;
    private View btnWaWarningClickView;
    private View btnChatClickView;

    @UiThread
    public DetailPesananActivity_ViewBinding(DetailPesananActivity target) {
        // The decor view is the root of the activity's window, so every id in the content layout
        // can be found beneath it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DetailPesananActivity_ViewBinding(final DetailPesananActivity target, View source) {
        this.target = target;

        // One local variable is reused for each view that needs both a field and a listener, or a
        // listener only.
        View view;
        // findRequiredViewAsType throws IllegalStateException if the id is missing from the layout
        // or the view is not of the given class; the quoted text names the field in that message.
        target.refreshIncoming = Utils.findRequiredViewAsType(source, R.id.refreshIncoming, "field 'refreshIncoming'", SwipeRefreshLayout.class);
        target.tvIdPesanan = Utils.findRequiredViewAsType(source, R.id.tvIdPesanan, "field 'tvIdPesanan'", BoldTextView.class);
        target.tvStatusOrder = Utils.findRequiredViewAsType(source, R.id.tvStatusOrder, "field 'tvStatusOrder'", BoldTextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", BoldTextView.class);
        target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tvCategory, "field 'tvCategory'", BoldTextView.class);
        target.tvSubCategory = Utils.findRequiredViewAsType(source, R.id.tvSubCategory, "field 'tvSubCategory'", BoldTextView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", BoldTextView.class);
        target.tvNamaPelanggan = Utils.findRequiredViewAsType(source, R.id.tvNamaPelanggan, "field 'tvNamaPelanggan'", BoldTextView.class);
        target.tvNoTelpPelanggan = Utils.findRequiredViewAsType(source, R.id.tvNoTelpPelanggan, "field 'tvNoTelpPelanggan'", BoldTextView.class);
        target.tvAlamatPelanggan = Utils.findRequiredViewAsType(source, R.id.tvAlamatPelanggan, "field 'tvAlamatPelanggan'", BoldTextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", BoldTextView.class);
        target.rlNegative = Utils.findRequiredViewAsType(source, R.id.rlNegative, "field 'rlNegative'", RelativeLayout.class);
        target.rlPositive = Utils.findRequiredViewAsType(source, R.id.rlPositive, "field 'rlPositive'", RelativeLayout.class);
        target.scrollDetail = Utils.findRequiredViewAsType(source, R.id.scrollDetail, "field 'scrollDetail'", ScrollView.class);
        target.tvBtnTolak = Utils.findRequiredViewAsType(source, R.id.tvBtnTolak, "field 'tvBtnTolak'", TextView.class);
        target.tvBtnTerima = Utils.findRequiredViewAsType(source, R.id.tvBtnTerima, "field 'tvBtnTerima'", TextView.class);
        target.tvCountDown = Utils.findRequiredViewAsType(source, R.id.tvCountDown, "field 'tvCountDown'", BoldTextView.class);
        target.tvIterationCountdown = Utils.findRequiredViewAsType(source, R.id.tvIterationCountdown, "field 'tvIterationCountdown'", RegularTextView.class);
        target.llCountDown = Utils.findRequiredViewAsType(source, R.id.llCountDown, "field 'llCountDown'", LinearLayout.class);
        target.llReschedule = Utils.findRequiredViewAsType(source, R.id.llReschedule, "field 'llReschedule'", LinearLayout.class);
        target.rlMainDetail = Utils.findRequiredViewAsType(source, R.id.rlMainDetail, "field 'rlMainDetail'", RelativeLayout.class);
        // Finding the view and casting it are separate steps here because the uncast view is also
        // needed for the listener; the message names both the field and the handler so a failed
        // lookup says which binding broke.
        view = Utils.findRequiredView(source, R.id.etTanggalBaru, "field 'etTanggalBaru' and method 'onEtTanggalBaruClicked'");
        target.etTanggalBaru = Utils.castView(view, R.id.etTanggalBaru, "field 'etTanggalBaru'", EditText.class);
        // Kept so unbind can clear this listener.
        etTanggalBaruClickView = view;
        // DebouncingOnClickListener drops further clicks that arrive before the current one has
        // been handled, so a fast double tap runs the handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The anonymous listener holds the final target parameter, which is why unbind has
                // to remove these listeners.
                target.onEtTanggalBaruClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.etJamBaru, "field 'etJamBaru' and method 'onEtJamBaruClicked'");
        target.etJamBaru = Utils.castView(view, R.id.etJamBaru, "field 'etJamBaru'", EditText.class);
        etJamBaruClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEtJamBaruClicked();
            }
        });
        target.btnOpenFab = Utils.findRequiredViewAsType(source, R.id.btnOpenFab, "field 'btnOpenFab'", LinearLayout.class);
        target.tvNoteAlamatPelanggan = Utils.findRequiredViewAsType(source, R.id.tvNoteAlamatPelanggan, "field 'tvNoteAlamatPelanggan'", BoldTextView.class);
        target.llNoTelpCustomer = Utils.findRequiredViewAsType(source, R.id.llNoTelpCustomer, "field 'llNoTelpCustomer'", LinearLayout.class);
        target.ivRating = Utils.findRequiredViewAsType(source, R.id.ivRating, "field 'ivRating'", ImageView.class);
        target.ratingUser = Utils.findRequiredViewAsType(source, R.id.ratingUser, "field 'ratingUser'", RatingBar.class);
        target.tvReviewRating = Utils.findRequiredViewAsType(source, R.id.tvReviewRating, "field 'tvReviewRating'", BoldTextView.class);
        target.llRatingCustomer = Utils.findRequiredViewAsType(source, R.id.llRatingCustomer, "field 'llRatingCustomer'", LinearLayout.class);
        target.llScopeWork = Utils.findRequiredViewAsType(source, R.id.llScopeWork, "field 'llScopeWork'", LinearLayout.class);
        target.tvScopeNote = Utils.findRequiredViewAsType(source, R.id.tvScopeNote, "field 'tvScopeNote'", RegularTextView.class);
        target.adsPlaceholder = Utils.findRequiredViewAsType(source, R.id.adsPlaceholder, "field 'adsPlaceholder'", RelativeLayout.class);
        target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
        target.tvVoucherCode = Utils.findRequiredViewAsType(source, R.id.tvVoucherCode, "field 'tvVoucherCode'", RegularTextView.class);
        target.tvNoteVoucherCode = Utils.findRequiredViewAsType(source, R.id.tvNoteVoucherCode, "field 'tvNoteVoucherCode'", RegularTextView.class);
        target.tvNotesPriceInquiry = Utils.findRequiredViewAsType(source, R.id.tvNotesPriceInquiry, "field 'tvNotesPriceInquiry'", RegularTextView.class);
        // This binding and the next few use underscore ids, which do not match the camel-case
        // field names; renaming a layout id means changing the R.id reference here, not the field.
        target.llNoteAddress = Utils.findRequiredViewAsType(source, R.id.ll_note_address, "field 'llNoteAddress'", LinearLayout.class);
        target.llNameCustomer = Utils.findRequiredViewAsType(source, R.id.ll_name_customer, "field 'llNameCustomer'", LinearLayout.class);
        target.llButton = Utils.findRequiredViewAsType(source, R.id.ll_button, "field 'llButton'", LinearLayout.class);
        target.rvAdditionalItem = Utils.findRequiredViewAsType(source, R.id.rv_additional_item, "field 'rvAdditionalItem'", RecyclerView.class);
        target.rlAdditionalItem = Utils.findRequiredViewAsType(source, R.id.rl_addition_item, "field 'rlAdditionalItem'", RelativeLayout.class);
        target.tvNameCustomerWarning = Utils.findRequiredViewAsType(source, R.id.tvNameCustomerWarning, "field 'tvNameCustomerWarning'", BoldTextView.class);
        target.tvCategoryWarning = Utils.findRequiredViewAsType(source, R.id.tvCategoryWarning, "field 'tvCategoryWarning'", BoldTextView.class);
        target.rlWarningCustomer = Utils.findRequiredViewAsType(source, R.id.rl_warning_customer, "field 'rlWarningCustomer'", RelativeLayout.class);
        target.rlQuestionVendor = Utils.findRequiredViewAsType(source, R.id.rl_question_vendor, "field 'rlQuestionVendor'", RelativeLayout.class);
        // The loading indicator is found like any other required view, so the layout must contain
        // it even while it is hidden.
        target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", AVLoadingIndicatorView.class);
        // btnAddItem is bound both as a typed field and as a click target, the same way as the two
        // date and time inputs above.
        view = Utils.findRequiredView(source, R.id.btnAddItem, "field 'btnAddItem' and method 'onBtnAddItem'");
        target.btnAddItem = Utils.castView(view, R.id.btnAddItem, "field 'btnAddItem'", ButtonBeldevik.class);
        btnAddItemClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnAddItem();
            }
        });
        target.tvServicePrice = Utils.findRequiredViewAsType(source, R.id.tvServicePrice, "field 'tvServicePrice'", TextView.class);
        target.tvDiscountPrice = Utils.findRequiredViewAsType(source, R.id.tvDiscountPrice, "field 'tvDiscountPrice'", TextView.class);
        target.tvAdditionalPrice = Utils.findRequiredViewAsType(source, R.id.tvAdditionalPrice, "field 'tvAdditionalPrice'", TextView.class);
        // From here on the views get only a listener and are never stored on the activity, so this
        // class holds the only reference that unbind needs.
        view = Utils.findRequiredView(source, R.id.btnTolak, "method 'onBtnTolakClicked'");
        btnTolakClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnTolakClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnTerima, "method 'onBtnTerimaClicked'");
        btnTerimaClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnTerimaClicked();
            }
        });
        // Two handlers and a close button share the reschedule panel: one opens it, one applies
        // the new date and time, and one closes it.
        view = Utils.findRequiredView(source, R.id.btnSetReschedule, "method 'onRescheduleClicked'");
        btnSetRescheduleClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRescheduleClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnApplyReschedule, "method 'applyRescheduleClicked'");
        btnApplyRescheduleClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.applyRescheduleClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivCloseReschedule, "method 'closeDialogReschedule'");
        ivCloseRescheduleClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeDialogReschedule();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnCancelOrder, "method 'btnCancelOrder'");
        btnCancelOrderClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnCancelOrder();
            }
        });
        // The main call button routes to onViewClicked, not to a handler named after the button.
        view = Utils.findRequiredView(source, R.id.btnCall, "method 'onViewClicked'");
        btnCallClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnWa, "method 'onBtnWaClicked'");
        btnWaClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnWaClicked();
            }
        });
        // R.id.btn_call and R.id.btn_wa are separate ids from btnCall and btnWa; they sit in the
        // warning panel and call their own warning handlers.
        view = Utils.findRequiredView(source, R.id.btn_call, "method 'onBtnCallWarningClicked'");
        btnCallWarningClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnCallWarningClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_wa, "method 'onBtnWaWarningClicked'");
        btnWaWarningClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnWaWarningClicked();
            }
        });
        // Binds the chat button to onBtChatClicked; the layout id and the handler name do not
        // share a prefix.
        view = Utils.findRequiredView(source, R.id.btnChat, "method 'onBtChatClicked'");
        btnChatClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtChatClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied into a local first so the field can be cleared before the views are
        // released.
        DetailPesananActivity target = this.target;
        // A second unbind call fails fast here instead of reaching a null target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing this first marks the binding as spent even if a later step throws.
        this.target = null;

        // Setting every bound field to null means the activity no longer holds views after unbind,
        // so anything that reads these fields afterwards gets null.
        target.refreshIncoming = null;
        target.tvIdPesanan = null;
        target.tvStatusOrder = null;
        target.tvDate = null;
        target.tvTime = null;
        target.tvCategory = null;
        target.tvSubCategory = null;
        target.tvDescription = null;
        target.tvNamaPelanggan = null;
        target.tvNoTelpPelanggan = null;
        target.tvAlamatPelanggan = null;
        target.tvPrice = null;
        target.rlNegative = null;
        target.rlPositive = null;
        target.scrollDetail = null;
        target.tvBtnTolak = null;
        target.tvBtnTerima = null;
        target.tvCountDown = null;
        target.tvIterationCountdown = null;
        target.llCountDown = null;
        target.llReschedule = null;
        target.rlMainDetail = null;
        target.etTanggalBaru = null;
        target.etJamBaru = null;
        target.btnOpenFab = null;
        target.tvNoteAlamatPelanggan = null;
        target.llNoTelpCustomer = null;
        target.ivRating = null;
        target.ratingUser = null;
        target.tvReviewRating = null;
        target.llRatingCustomer = null;
        target.llScopeWork = null;
        target.tvScopeNote = null;
        target.adsPlaceholder = null;
        target.rlAds = null;
        target.tvVoucherCode = null;
        target.tvNoteVoucherCode = null;
        target.tvNotesPriceInquiry = null;
        target.llNoteAddress = null;
        target.llNameCustomer = null;
        target.llButton = null;
        target.rvAdditionalItem = null;
        target.rlAdditionalItem = null;
        target.tvNameCustomerWarning = null;
        target.tvCategoryWarning = null;
        target.rlWarningCustomer = null;
        target.rlQuestionVendor = null;
        target.loading = null;
        target.btnAddItem = null;
        target.tvServicePrice = null;
        target.tvDiscountPrice = null;
        // Only fields assigned in the constructor are cleared; the listener-only buttons are not
        // activity fields and are handled below.
        target.tvAdditionalPrice = null;

        // Removing each listener breaks the link from a view to the listener that captured the
        // activity, and nulling the field then drops this object's own reference to the view.
        etTanggalBaruClickView.setOnClickListener(null);
        etTanggalBaruClickView = null;
        etJamBaruClickView.setOnClickListener(null);
        etJamBaruClickView = null;
        btnAddItemClickView.setOnClickListener(null);
        btnAddItemClickView = null;
        btnTolakClickView.setOnClickListener(null);
        btnTolakClickView = null;
        btnTerimaClickView.setOnClickListener(null);
        btnTerimaClickView = null;
        btnSetRescheduleClickView.setOnClickListener(null);
        btnSetRescheduleClickView = null;
        btnApplyRescheduleClickView.setOnClickListener(null);
        btnApplyRescheduleClickView = null;
        ivCloseRescheduleClickView.setOnClickListener(null);
        ivCloseRescheduleClickView = null;
        btnCancelOrderClickView.setOnClickListener(null);
        btnCancelOrderClickView = null;
        btnCallClickView.setOnClickListener(null);
        btnCallClickView = null;
        btnWaClickView.setOnClickListener(null);
        btnWaClickView = null;
        btnCallWarningClickView.setOnClickListener(null);
        btnCallWarningClickView = null;
        btnWaWarningClickView.setOnClickListener(null);
        btnWaWarningClickView = null;
        btnChatClickView.setOnClickListener(null);
        btnChatClickView = null;
    }
}

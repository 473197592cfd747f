/*
 * Shows one service order to the signed-in account and drives its lifecycle: decline or accept,
 * start work, finish work, cancel, reschedule, contact the customer and add extra billed items.
 * The order id comes from the launching intent, and DetailPresenter loads it.
 * successLoadOrderResponse then fills the views and stores the status, phone, price parts and
 * coordinates in fields that the click handlers and map callback read later. Each button click
 * sends an action through presenter.sendActionOrder, and successSendActionResponse or
 * failedResponse reacts to the result, usually by reloading the order. A running work countdown is
 * shared with other screens through SharedPref (finish time, running transaction id, iteration
 * count) and EventBus events. The add-item dialog looks up suggestions once typing has paused for
 * a second.
 */
package com.beldevik.mitra.activities.detail;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.iid.FirebaseInstanceId;
import com.wang.avi.AVLoadingIndicatorView;
import com.beldevik.mitra.R;
import com.beldevik.mitra.activities.chat.ChatActivity;
import com.beldevik.mitra.activities.detail.question.QuestionRefActivity;
import com.beldevik.mitra.activities.login.LoginActivity;
import com.beldevik.mitra.activities.main.MainActivity;
import com.beldevik.mitra.adapters.AdditionalItemAdapter;
import com.beldevik.mitra.adapters.AutoCompleteAdapter;
import com.beldevik.mitra.base.mvp.MvpActivity;
import com.beldevik.mitra.data.SharedPref;
import com.beldevik.mitra.interfaces.ReasonCallbackListener;
import com.beldevik.mitra.network.model.AdditionalItem;
import com.beldevik.mitra.network.responses.AdditionalPriceRefResponse;
import com.beldevik.mitra.network.responses.AdditionalRefResponse;
import com.beldevik.mitra.network.responses.BaseResponse;
import com.beldevik.mitra.network.responses.PriceInquiryResponse;
import com.beldevik.mitra.network.responses.QuestionReferenceResponse;
import com.beldevik.mitra.network.responses.TransaksiIdResponse;
import com.beldevik.mitra.utils.CallbackDialog;
import com.beldevik.mitra.utils.CallbackOneDialog;
import com.beldevik.mitra.utils.DialogUtils;
import com.beldevik.mitra.utils.Helper;
import com.beldevik.mitra.utils.Location.WorkaroundMapFragment;
import com.beldevik.mitra.views.AutoCompleteEditText;
import com.beldevik.mitra.views.BoldTextView;
import com.beldevik.mitra.views.ButtonBeldevik;
import com.beldevik.mitra.views.EditText;
import com.beldevik.mitra.views.RegularTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;

import timber.log.Timber;

/**
 * Besides the presenter callbacks of DetailView, this class receives the map once it is ready and
 * taps on additional-item rows, which it turns into delete confirmations.
 */
public class DetailPesananActivity extends MvpActivity<DetailPresenter> implements OnMapReadyCallback, DetailView, AdditionalItemAdapter.ItemClickListener {
    /**
     * These bound views stay null until ButterKnife.bind runs in onCreate after setContentView, so
     * no code may touch them before that.
     */
    @BindView(R.id.refreshIncoming)
    SwipeRefreshLayout refreshIncoming;
    @BindView(R.id.etTanggalBaru)
    EditText etTanggalBaru;
    @BindView(R.id.etJamBaru)
    EditText etJamBaru;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.tvTime)
    BoldTextView tvTime;
    @BindView(R.id.tvCategory)
    BoldTextView tvCategory;
    @BindView(R.id.tvSubCategory)
    BoldTextView tvSubCategory;
    @BindView(R.id.tvDescription)
    BoldTextView tvDescription;
    @BindView(R.id.tvNamaPelanggan)
    BoldTextView tvNamaPelanggan;
    @BindView(R.id.tvNoTelpPelanggan)
    BoldTextView tvNoTelpPelanggan;
    @BindView(R.id.tvAlamatPelanggan)
    BoldTextView tvAlamatPelanggan;
    @BindView(R.id.tvNoteAlamatPelanggan)
    BoldTextView tvNoteAlamatPelanggan;
    @BindView(R.id.tvPrice)
    BoldTextView tvPrice;
    @BindView(R.id.scrollDetail)
    ScrollView scrollDetail;
    @BindView(R.id.rv_additional_item)
    RecyclerView rvAdditionalItem;
    @BindView(R.id.btnAddItem)
    ButtonBeldevik btnAddItem;
    @BindView(R.id.tvStatusOrder)
    BoldTextView tvStatusOrder;
    @BindView(R.id.btnOpenFab)
    LinearLayout btnOpenFab;
    @BindView(R.id.ll_button)
    LinearLayout llButton;
    @BindView(R.id.rl_question_vendor)
    RelativeLayout rlQuestionVendor;
    @BindView(R.id.rl_warning_customer)
    RelativeLayout rlWarningCustomer;
    @BindView(R.id.tvNameCustomerWarning)
    BoldTextView tvNameCustomerWarning;
    @BindView(R.id.tvCategoryWarning)
    BoldTextView tvCategoryWarning;
    @BindView(R.id.llCountDown)
    LinearLayout llCountDown;
    @BindView(R.id.rl_addition_item)
    RelativeLayout rlAdditionalItem;
    @BindView(R.id.tvIdPesanan)
    BoldTextView tvIdPesanan;
    @BindView(R.id.tvAdditionalPrice)
    TextView tvAdditionalPrice;
    @BindView(R.id.tvServicePrice)
    TextView tvServicePrice;
    @BindView(R.id.tvDiscountPrice)
    TextView tvDiscountPrice;
    @BindView(R.id.tvReviewRating)
    BoldTextView tvReviewRating;
    @BindView(R.id.ratingUser)
    RatingBar ratingUser;
    @BindView(R.id.llReschedule)
    LinearLayout llReschedule;
    @BindView(R.id.rlMainDetail)
    RelativeLayout rlMainDetail;
    @BindView(R.id.loading)
    AVLoadingIndicatorView loading;
    @BindView(R.id.llRatingCustomer)
    LinearLayout llRatingCustomer;
    @BindView(R.id.adsPlaceholder)
    RelativeLayout adsPlaceholder;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    @BindView(R.id.ll_name_customer)
    LinearLayout llNameCustomer;
    @BindView(R.id.ll_note_address)
    LinearLayout llNoteAddress;
    @BindView(R.id.tvIterationCountdown)
    RegularTextView tvIterationCountdown;
    @BindView(R.id.llNoTelpCustomer)
    LinearLayout llNoTelpCustomer;
    @BindView(R.id.tvCountDown)
    BoldTextView tvCountDown;
    @BindView(R.id.tvBtnTerima)
    TextView tvBtnTerima;
    @BindView(R.id.llScopeWork)
    LinearLayout llScopeWork;
    @BindView(R.id.tvScopeNote)
    RegularTextView tvScopeNote;
    @BindView(R.id.tvBtnTolak)
    TextView tvBtnTolak;
    @BindView(R.id.tvNoteVoucherCode)
    RegularTextView tvNoteVoucherCode;
    @BindView(R.id.tvVoucherCode)
    RegularTextView tvVoucherCode;
    @BindView(R.id.tvNotesPriceInquiry)
    RegularTextView tvNotesPriceInquiry;
    @BindView(R.id.rlPositive)
    RelativeLayout rlPositive;
    @BindView(R.id.rlNegative)
    RelativeLayout rlNegative;
    @BindView(R.id.ivRating)
    ImageView ivRating;

    /**
     * Created only by setupAd, so it stays null when ads are switched off for this screen.
     */
    private AdView mAdView;
    private AdRequest adRequest;

    /**
     * Null until onMapReady first runs; successLoadOrderResponse redraws the marker only once this
     * is set.
     */
    private GoogleMap map;
    /**
     * Both start at 0, so if the map becomes ready before the order loads, the first marker is
     * drawn at 0,0 until the coordinates arrive and onMapReady is run again.
     */
    private double lat = 0, lng = 0;
    /**
     * Empty until the first successful load, and no case in the button switches matches an empty
     * status, so taps before then do nothing.
     */
    private String status = "";
    /**
     * Holds the customer number, or null when the response gives an empty one; callPhone and
     * openWhatsapp receive it as is.
     */
    private String phone = null;
    /**
     * Raw schedule values that are sent to updateSchedule; the date is split on "-" into three
     * numbers when the picker opens, and the time may use "." as its separator.
     */
    private String newScheduleDate = "";
    private String newScheduleTime = "";

    private Animation slideUp, slideDown;
    /**
     * Cancel reason typed by the user; failedResponse resends it when an action is retried, so it
     * must hold the last reason until then.
     */
    String notes = null;

    private SupportMapFragment mapFragment;
    /**
     * Suggestion adapter for the add-item name field; it is null until the add-item dialog is
     * first opened.
     */
    private AutoCompleteAdapter adapter;
    /**
     * Debounce timer for the name lookups, which is separate from countDownTimer, the timer for
     * the work countdown.
     */
    private CountDownTimer timer;
    /**
     * Transaction id of the shown order; every presenter call and local database delete in this
     * class uses it.
     */
    String id;
    /**
     * scheme is "notification" or "list_order" and decides where back navigation goes; the two FCM
     * ids are handed to the chat screen.
     */
    private String scheme, service = "", category = "", subCategory = "", nameOfCustomer = "", fcmCustomer = "", fcmVendor = "";
    private int pricefee = 0;
    /**
     * Mirrors vendor_communication from the order; while false on an order in progress, each load
     * brings the contact-customer warning panel back.
     */
    private boolean isCustomerCalled = false;
    /**
     * Request code that onActivityResult matches against to pick out results from the question
     * screen.
     */
    private final static int ACT_QUESTION = 100;

    /**
     * additionalData is the list handed to AdditionalItemAdapter, while referenceData is filled in
     * place by successGetAddReference and shared with the suggestion adapter.
     */
    private ArrayList<AdditionalItem> additionalData = new ArrayList<>();
    private ArrayList<AdditionalItem> referenceData = new ArrayList<>();
    /**
     * Set when a suggestion is picked; posting an item reads the text fields, not this value.
     */
    private AdditionalItem selectedItem = null;
    private AlertDialog dialogAddItem;
    /**
     * Recomputed by both text watchers of the add-item dialog; qty goes back to 1 each time the
     * dialog opens, and the post sends the last computed qty.
     */
    private int qty = 1, price = 0, total = 0;
    private AutoCompleteEditText etNameItem;
    private EditText etPriceItem;
    private EditText etAmountItem;
    private EditText etSatuanItem;
    /**
     * Sent as the unit when the unit field is blank; since it is a field, it keeps the last
     * non-blank unit entered in an earlier dialog.
     */
    private String unit = "unit";
    private AdditionalItemAdapter adapterAdditional;
    private LinearLayoutManager manager;
    /**
     * totalPrice is the order's normal amount plus approved additional items minus the discount,
     * all recomputed on each load.
     */
    private int totalPrice = 0;
    private int discountPrice = 0;
    private int totalAdditionalPrice = 0;

    private CountDownTimer countDownTimer;


    @Override
    protected DetailPresenter createPresenter() {
        // Goes through newPresenter so that a subclass can supply a different presenter by
        // overriding that one method.
        return newPresenter();
    }

    protected DetailPresenter newPresenter() {
        return new DetailPresenter(this, this, sharedPref);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_pesanan);
        ButterKnife.bind(this);

        initAnim();

        // Assigned after binding; every later sharedPref read in this activity uses this
        // singleton.
        sharedPref = SharedPref.getInstance(this);

        // Pull-to-refresh reloads the whole order, with a null skill passed as an empty string;
        // successLoadOrderResponse and failedResponse both stop the spinner.
        refreshIncoming.setOnRefreshListener(() -> {
            presenter.loadDetailTransaction(id, sharedPref.getSkill() == null ? "" : sharedPref.getSkill());
        });

        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady arrives later on its own. The WorkaroundMapFragment listener asks the scroll
        // view not to intercept touches so the embedded map can be panned inside it.
        mapFragment.getMapAsync(this);

        ((WorkaroundMapFragment) mapFragment).setListener(() -> scrollDetail.requestDisallowInterceptTouchEvent(true));

        // Must run before the countdown check below, because that check compares the stored
        // running transaction id with the id set here.
        processIntent(getIntent());

        // Ads load only when the stored flag is exactly "yes" after trimming; otherwise the whole
        // ad area is removed from layout.
        if (sharedPref.getAdmobDetailActive() != null && sharedPref.getAdmobDetailActive().trim().equals("yes")) {
            setupAd();
        } else {
            rlAds.setVisibility(View.GONE);
        }

        // Shows and restarts the on-screen countdown only when a finish time is stored and this
        // order is the one recorded as running.
        if (sharedPref.getFinishCountdownOrder() != 0) {
            if (sharedPref.getRunningIdTransaction() != null && sharedPref.getRunningIdTransaction().equals(id)) {
                llCountDown.setVisibility(View.VISIBLE);
                startCountDown();
                tvIterationCountdown.setText(sharedPref.getIterationCountdown() + "");
            }
        }

        // Service key used for price inquiry and for deleting additional items.
        service = presenter.getServiceKey(sharedPref.getSkill());

        // Built with the empty initial status; successLoadOrderResponse replaces it once the real
        // status is known.
        adapterAdditional = new AdditionalItemAdapter(this, additionalData, status, this);
        rvAdditionalItem.setAdapter(adapterAdditional);
        manager = new LinearLayoutManager(this);
        rvAdditionalItem.setLayoutManager(manager);

    }

    private void setupAd() {
        mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        // An empty stored ad unit id falls back to the one in string resources.
        mAdView.setAdUnitId(sharedPref.getAdmobDetailOrder().equals("") ? getString(R.string.ad_detail_order) : sharedPref.getAdmobDetailOrder());
        adRequest = new AdRequest.Builder().build();
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The placeholder stays up until an ad actually loads; a failure is only logged.
                adsPlaceholder.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.i(simpleName, "onAdFailedToLoad: " + i);
            }
        });
        mAdView.loadAd(adRequest);
        ((RelativeLayout) findViewById(R.id.adView)).addView(mAdView);

    }

    private void processIntent(Intent intent) {
        // A deep link takes the second path segment as the id: "/detail/abc" splits into "",
        // "detail", "abc", so index 2 gives "abc". A path with fewer than two segments throws
        // ArrayIndexOutOfBoundsException.
        Uri uri = intent.getData();
        if (uri != null) {
            id = uri.getPath().split("/")[2];
            scheme = "notification";
            presenter.loadDetailTransaction(this.id, sharedPref.getSkill() == null ? "" : sharedPref.getSkill());
        } else {
            // An extra named "transaction_id" is treated like a notification launch, while a plain
            // "id" extra is treated as coming from the order list.
            if (intent.hasExtra("transaction_id")) {
                id = intent.getStringExtra("transaction_id");
                scheme = "notification";
            } else {
                id = intent.getStringExtra("id");
                scheme = "list_order";
            }
            Timber.d("ID %s SCHEME %s", this.id, scheme);
            presenter.loadDetailTransaction(this.id, sharedPref.getSkill() == null ? "" : sharedPref.getSkill());
        }
    }

    /**
     * Reuses this instance for a new order by replacing id and scheme and loading again; setIntent
     * is not called, so getIntent still returns the first intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        processIntent(intent);
    }

    private void initAnim() {
        slideUp = AnimationUtils.loadAnimation(this, R.anim.slide_up_animation);
        slideDown = AnimationUtils.loadAnimation(this, R.anim.slide_down_animation);
    }

    @OnClick(R.id.btnTolak)
    public void onBtnTolakClicked() {
        // Only a new order can be declined. The order service is stopped before the confirmation
        // shows, so it stays stopped even if the user cancels the dialog.
        switch (status) {
            case "new order":
                presenter.stopActionOrderService(this);
                showWarningDialog(R.string.app_name, getResources().getString(R.string.content_decline_order), R.string.decline, R.string.cancel, new CallbackDialog() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        // The server reply arrives in successSendActionResponse with action
                        // "decline", which leaves this screen.
                        presenter.sendActionOrder("decline", id, sharedPref.getId(), sharedPref.getSkill() == null ? "" : sharedPref.getSkill(), "");
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                });

                break;
            case "waiting":
                break;
            case "on progress":
                break;
            case "success":
                break;
            case "cancel by system":
                break;
            case "cancel by customer":
                break;
            case "cancel by vendor":
                break;
        }
    }

    @OnClick(R.id.btnTerima)
    public void onBtnTerimaClicked() {
        // Same status switch as the decline button: "new order" accepts, "on progress" either
        // starts or finishes work, and all other statuses ignore the tap.
        switch (status) {
            case "new order":
                showWarningDialog(R.string.confirm, getResources().getString(R.string.content_confirm_start_work), R.string.yes, R.string.cancel, new CallbackDialog() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        // The order service is stopped only after confirmation here, unlike the
                        // decline path.
                        presenter.stopActionOrderService(DetailPesananActivity.this);
                        presenter.sendActionOrder("accept", id, sharedPref.getId(), sharedPref.getSkill() == null ? "" : sharedPref.getSkill(), "");
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                });

                break;
            case "waiting":
                break;
            case "on progress":

                // A stored finish time means some order's work countdown is running, and the tap
                // then leads to the finish path; with no finish time the tap starts work instead.
                if (sharedPref.getFinishCountdownOrder() != 0) {
                    Timber.d("aku adalah lelaki 1 %s", presenter.hasQuestionCheck(daoSession, id));
                    // Only one order can be timed at once. If another transaction holds the
                    // countdown, finishing this one is refused with an information dialog.
                    if (sharedPref.getRunningIdTransaction() != null && !sharedPref.getRunningIdTransaction().equals(id)) {
                        showOneButtonDialog(R.string.oops, R.string.message_running_order, R.string.cancel, new CallbackOneDialog() {
                            @Override
                            public void onPositiveClick(Dialog dialog) {
                                dialog.dismiss();
                            }
                        });
                    } else {
                        showWarningDialog(R.string.title_finish_order, getResources().getString(R.string.content_finish_order), R.string.yes, R.string.cancel, new CallbackDialog() {
                            @Override
                            public void onPositiveClick(Dialog dialog) {
                                dialog.dismiss();
                                // Finishing needs a recorded question check first. Without it the
                                // question screen opens flagged as coming from finish, and
                                // onActivityResult records the check when that screen returns
                                // RESULT_OK.
                                if (!presenter.hasQuestionCheck(daoSession, id)) {
                                    openQuestionRef(true);
                                } else {
                                    presenter.sendActionOrder("finish", id, sharedPref.getId(), sharedPref.getSkill() == null ? "" : sharedPref.getSkill(), "");

                                }
                            }

                            @Override
                            public void onNegativeClick(Dialog dialog) {
                                dialog.dismiss();
                            }
                        });

                    }
                } else {
                    showWarningDialog(R.string.start_work, getResources().getString(R.string.content_start_work), R.string.yes, R.string.cancel, new CallbackDialog() {
                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            dialog.dismiss();
                            presenter.sendActionOrder("start", id, sharedPref.getId(), sharedPref.getSkill() == null ? "" : sharedPref.getSkill(), "");

                        }

                        @Override
                        public void onNegativeClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
                }

                break;
            case "success":
                break;
            case "cancel by system":
                break;
            case "cancel by customer":
                break;
            case "cancel by vendor":
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Screens opened from a notification return to MainActivity with CLEAR_TOP and ignore any
        // open panel; from the list, the reschedule panel closes first, while an open warning
        // panel closes and the screen exits as well.
        if (scheme.equals("notification")) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            if (llReschedule.getVisibility() == View.VISIBLE) {
                closeReschedule();
            } else if (rlWarningCustomer.getVisibility() == View.VISIBLE) {
                closeWarning();
                super.onBackPressed();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Maps a status to the bottom button labels and visibility. The switch is exact and
     * case-sensitive, so a status outside these cases leaves the buttons as they were.
     */
    private void setButtonText(String status) {
        switch (status) {
            case "new order":
                tvBtnTolak.setText(getResources().getString(R.string.decline));
                tvBtnTerima.setText(getResources().getString(R.string.accept));

                tvBtnTolak.setTextColor(getResources().getColor(R.color.colorPrimary));
                tvBtnTerima.setTextColor(getResources().getColor(R.color.colorPrimary));

                rlPositive.setVisibility(View.VISIBLE);
                rlNegative.setVisibility(View.VISIBLE);
                break;
            case "waiting":
                break;
            case "on progress":

                // This order is being timed: the start button is hidden and the positive button
                // becomes "work done". Otherwise the positive button offers to start work.
                if (sharedPref.getFinishCountdownOrder() != 0 && sharedPref.getRunningIdTransaction() != null && sharedPref.getRunningIdTransaction().equals(id)) {
                    btnOpenFab.setVisibility(View.GONE);

                    tvStatusOrder.setText("on progress");

                    tvBtnTerima.setText(getStringRes(R.string.set_work_done));
                    rlNegative.setVisibility(View.GONE);
                } else {
                    btnOpenFab.setVisibility(View.VISIBLE);
                    rlNegative.setVisibility(View.GONE);
                    tvBtnTerima.setText(getStringRes(R.string.start_work));
                }

                break;
            // A successful order deletes the local transaction each time it is loaded, and stops the
            // countdown when it runs for this order.
            case "success":
                tvStatusOrder.setText("success");
                tvBtnTerima.setText(getStringRes(R.string.work_finished));
                tvBtnTerima.setTextColor(getResources().getColor(R.color.black_80));
                rlNegative.setVisibility(View.GONE);
                // Because this runs for every load of a successful order, the local transaction
                // delete and the countdown stop repeat on each refresh.
                finishProcess();
                break;
            case "cancel by system":
                // The three cancel states all show their reason on the negative button in the
                // muted colour and hide the positive button.
                tvBtnTolak.setText(getStringRes(R.string.canceled_by_system));
                tvBtnTolak.setTextColor(getResources().getColor(R.color.black_80));
                rlPositive.setVisibility(View.GONE);
                break;
            case "cancel by customer":
                tvBtnTolak.setText(getStringRes(R.string.canceled_by_customer));
                tvBtnTolak.setTextColor(getResources().getColor(R.color.black_80));
                rlPositive.setVisibility(View.GONE);
                break;
            case "cancel by vendor":
                tvBtnTolak.setText(getStringRes(R.string.canceled_by_vendor));
                tvBtnTolak.setTextColor(getResources().getColor(R.color.black_80));
                rlPositive.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;

        // Clearing first keeps one marker when successLoadOrderResponse calls this again with new
        // coordinates.
        map.clear();
        map.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(presenter.createMarkerBitmap()))
                .position(new LatLng(lat, lng)));

        // Zoom level 16 centres tightly on the customer location.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 16));

        map.setOnMapClickListener(latLng -> presenter.openMapsRoute(lat, lng));

        // Tapping the map or the marker opens a route to the customer; returning false keeps the
        // map's default marker handling as well.
        map.setOnMarkerClickListener(marker -> {
            presenter.openMapsRoute(lat, lng);
            return false;
        });
    }

    @Subscribe
    public void onEvent(Bundle bundle) {
        if (bundle.containsKey("order_timeout")) {
            showToast("error", getStringRes(R.string.order_timeout));
            // A timed-out order leaves the screen the same way the back button would, including
            // the notification redirect.
            onBackPressed();
        }

        // A "finish" event means the countdown period has been renewed elsewhere. A timer this
        // screen runs is restarted from the new stored finish time.
        if (bundle.containsKey("finish") && countDownTimer != null) {
            countDownTimer.cancel();
            startCountDown();
            tvIterationCountdown.setText(sharedPref.getIterationCountdown() + "");
        }
    }

    private void startCountDown() {
        Timber.d("start countdown %s", (sharedPref.getFinishCountdownOrder() - System.currentTimeMillis()));
        // If the stored finish time has already passed while an order is recorded as running, the
        // presenter first renews the finish time and reschedules the alarm, so the new timer gets
        // a positive length.
        if ((sharedPref.getFinishCountdownOrder() - System.currentTimeMillis()) < 0 && sharedPref.getRunningIdTransaction() != null) {
            Timber.d("start countdown recountdown");
            presenter.setFinishCountdown(sharedPref);
            presenter.scheduleCountdownAlarm();
        }
        // The timer length is finish time minus now, ticking each second. A length of zero or less
        // makes CountDownTimer finish at once without any tick.
        countDownTimer = new CountDownTimer(sharedPref.getFinishCountdownOrder() - System.currentTimeMillis(), 1000) {
            public void onTick(long millisUntilFinished) {
                // Splits the remaining time into h:m:s, with minutes and seconds taken as
                // remainders. For example 3,725,000 ms is 1 hour, 62 - 60 = 2 minutes and 3725 -
                // 3720 = 5 seconds, giving "01:02:05".
                String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));

                tvCountDown.setText(hms);

            }

            public void onFinish() {
                // At zero it only refreshes the iteration count; restarting depends on a later
                // "finish" event or a renewed finish time.
                tvIterationCountdown.setText(sharedPref.getIterationCountdown() + "");
            }
        }.start();
    }

    private void stopCountdown() {
        // Clears the shared countdown state and alarm as well as the local timer. Setting the
        // timer to null stops onEvent from restarting it.
        presenter.resetCountdown(sharedPref);
        presenter.cancelCountdownAlarm();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The guard avoids a double register when the screen resumes again, because unregistering
        // happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Closes any loading dialog and cancels both timers, so no tick or lookup fires after the
        // views are gone.
        DialogUtils.dissmisLoading();
        if (countDownTimer != null) countDownTimer.cancel();
        if (timer != null) timer.cancel();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();

    }

    /**
     * Picks a scope-of-work note stored in SharedPref, first by the skill and then by a keyword in
     * the sub-category, all matched lowercase with contains. The first match wins, so a
     * sub-category containing both "kos" and "rumah" gets the "kos" note.
     */
    private void setNote(TransaksiIdResponse transaksiIdResponse) {
        // getSkill() is not defaulted to "" here, so a null skill throws NullPointerException.
        if (sharedPref.getSkill().toLowerCase().contains("cleaning")) {
            // The section is shown as soon as the skill matches, even when no sub-category keyword
            // matches, in which case the note text is left unchanged.
            llScopeWork.setVisibility(View.VISIBLE);

            if (transaksiIdResponse.result.sub_category.toLowerCase().contains("kos")) {
                tvScopeNote.setText(Html.fromHtml(sharedPref.getCleaningBoardingHouseNote()));
            } else if (transaksiIdResponse.result.sub_category.toLowerCase().contains("rumah")) {
                tvScopeNote.setText(Html.fromHtml(sharedPref.getCleaningHomeNote()));
            } else if (transaksiIdResponse.result.sub_category.toLowerCase().contains("kantor")) {
                tvScopeNote.setText(Html.fromHtml(sharedPref.getCleaningOfficeNote()));
            } else if (transaksiIdResponse.result.sub_category.toLowerCase().contains("apartemen")) {
                tvScopeNote.setText(Html.fromHtml(sharedPref.getCleaningApartmentNote()));
            } else if (transaksiIdResponse.result.sub_category.toLowerCase().contains("ruko")) {
                tvScopeNote.setText(Html.fromHtml(sharedPref.getCleaningShopNote()));
            } else if (transaksiIdResponse.result.sub_category.toLowerCase().contains("lainnya")) {
                tvScopeNote.setText(Html.fromHtml(sharedPref.getCleaningOtherNote()));
            }

        } else if (sharedPref.getSkill().toLowerCase().contains("plumbing")) {
            llScopeWork.setVisibility(View.VISIBLE);

            if (transaksiIdResponse.result.sub_category.toLowerCase().contains("titik air bersih")) {
                tvScopeNote.setText(Html.fromHtml(sharedPref.getPlumbingWaterSpotNote()));
            } else if (transaksiIdResponse.result.sub_category.toLowerCase().contains("kran bocor")) {
                tvScopeNote.setText(Html.fromHtml(sharedPref.getPlumbingLeakyFaucetNote()));
            } else if (transaksiIdResponse.result.sub_category.toLowerCase().contains("pipa bocor")) {
                tvScopeNote.setText(Html.fromHtml(sharedPref.getPlumbingLeakyPipeNote()));
            } else if (transaksiIdResponse.result.sub_category.toLowerCase().contains("bersihkan tandon")) {
                tvScopeNote.setText(Html.fromHtml(sharedPref.getPlumbingTankCleaningNote()));
            } else if (transaksiIdResponse.result.sub_category.toLowerCase().contains("dinding rembes")) {
                tvScopeNote.setText(Html.fromHtml(sharedPref.getPlumbingWallSeepageNote()));
            }
        } else if (sharedPref.getSkill().toLowerCase().contains("paint")) {
            llScopeWork.setVisibility(View.VISIBLE);

            if (transaksiIdResponse.result.sub_category.toLowerCase().contains("interior")) {
                tvScopeNote.setText(Html.fromHtml(sharedPref.getPaintingInteriorNote()));
            } else if (transaksiIdResponse.result.sub_category.toLowerCase().contains("eksterior")) {
                tvScopeNote.setText(Html.fromHtml(sharedPref.getPaintingExteriorNote()));
            }
        }
    }

    private void finishProcess() {
        llCountDown.setVisibility(View.GONE);
        // The shared countdown is stopped only when no order is recorded as running or this order
        // is the running one, so another order's timer survives.
        if (sharedPref.getRunningIdTransaction() == null || sharedPref.getRunningIdTransaction().equals(id))
            stopCountdown();
        // Removes the locally stored copy of this transaction.
        databaseHandler.deleteSingleTransaction(id);
    }

    @Override
    public void successGetQuestion(QuestionReferenceResponse questionReferenceResponse) {
        // The same start sequence as the "start" action. The new finish time and the running id
        // must be stored before startCountDown, which reads both.
        presenter.setFinishCountdown(sharedPref);
        sharedPref.setRunningIdTransaction(id);
        startCountDown();
        presenter.scheduleCountdownAlarm();
        llCountDown.setVisibility(View.VISIBLE);
        tvIterationCountdown.setText(sharedPref.getIterationCountdown() + "");
        btnOpenFab.setVisibility(View.GONE);
        setButtonText("on progress");
        presenter.loadDetailTransaction(id, sharedPref.getSkill());
        databaseHandler.deleteSingleTransaction(id);
    }

    @Override
    public void successGetAddReference(AdditionalRefResponse additionalRefResponse) {
        // Refilled in place, since the suggestion adapter holds this same list; replacing the list
        // object would leave the adapter on the old one.
        referenceData.clear();
        referenceData.addAll(additionalRefResponse.result);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void successPostAddReference(AdditionalPriceRefResponse additionalPriceRefResponse) {
        // Dismissing the dialog and then reloading lets the new item appear from the server data.
        if (dialogAddItem != null) dialogAddItem.dismiss();
        presenter.loadDetailTransaction(id, sharedPref.getSkill());
    }

    @Override
    public void successDeleteAdditionalPrice(AdditionalPriceRefResponse additionalPriceRefResponse) {
        presenter.loadDetailTransaction(id, sharedPref.getSkill());
    }

    @Override
    public void successSendActionResponse(String action, BaseResponse baseResponse) {

        // Reacts to a confirmed action. Most branches delete the local transaction copy and
        // reload, so the screen follows the server state.
        switch (action) {
            case "accept":
                setButtonText("on progress");
                // The phone row shows at once; the reload then sets it again from the new status.
                llNoTelpCustomer.setVisibility(View.VISIBLE);
                presenter.loadDetailTransaction(id, sharedPref.getSkill());
                databaseHandler.deleteSingleTransaction(id);
                break;
            case "decline":
                // Also stops the order service, which was already stopped before the decline
                // dialog.
                presenter.stopActionOrderService(this);
                databaseHandler.deleteSingleTransaction(id);
                startActivity(MainActivity.newIntent(this, true));
                finish();
                break;
            case "start":
                // Starting work stores a new finish time and claims the running slot for this
                // order, then opens the question screen without the finish flag.
                presenter.setFinishCountdown(sharedPref);
                sharedPref.setRunningIdTransaction(id);
                startCountDown();
                presenter.scheduleCountdownAlarm();
                llCountDown.setVisibility(View.VISIBLE);
                tvIterationCountdown.setText(sharedPref.getIterationCountdown() + "");
                btnOpenFab.setVisibility(View.GONE);
                setButtonText("on progress");
                databaseHandler.deleteSingleTransaction(id);
                presenter.loadDetailTransaction(id, sharedPref.getSkill());
                openQuestionRef(false);

                break;
            case "finish":
                // finishProcess runs before the labels switch to success; the reload then runs it
                // again through setButtonText("success").
                finishProcess();
                setButtonText("success");
                presenter.loadDetailTransaction(id, sharedPref.getSkill());

                break;
            case "cancel":
                databaseHandler.deleteSingleTransaction(id);
                finish();
                break;
            case "phone_call":
                // The server is told about the contact before the call or chat opens, and phone
                // may still be null here.
                closeWarning();
                presenter.loadDetailTransaction(id, sharedPref.getSkill() == null ? "" : sharedPref.getSkill());
                presenter.callPhone(phone);
                break;
            case "whatsapp_chat":
                closeWarning();
                presenter.loadDetailTransaction(id, sharedPref.getSkill() == null ? "" : sharedPref.getSkill());
                presenter.openWhatsapp(phone);
                break;
        }

        // Follow-up dialogs: accept and start show a success dialog, while "finish" and any action
        // not listed in the switch above show the finish message.
        if (action.equals("decline") || action.equals("cancel")) {

        } else if (action.equals("start") || action.equals("accept")) {
            //show dialog
            showOneButtonDialog(R.string.hooray, action.equals("accept") ? R.string.content_success_accept : R.string.content_success_start, R.string.ok, new CallbackOneDialog() {
                @Override
                public void onPositiveClick(Dialog dialog) {
                    dialog.dismiss();
                }
            });


        } else if (action.equals("phone_call") || action.equals("whatsapp_chat")) {

        } else {
            //showWebview Dialog Finish
            showDialogFinish();
        }
    }

    private void showDialogFinish() {
        // The message is stored in SharedPref and shown as a web dialog; the negative label is
        // null and both buttons only dismiss.
        showWebviewDialog(sharedPref.getMitraFinishMessage(), getStringRes(R.string.ok), null, new CallbackDialog() {
            @Override
            public void onPositiveClick(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onNegativeClick(Dialog dialog) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void successLoadOrderResponse(TransaksiIdResponse transaksiIdResponse) {
        // The additional total is reset on each load, so repeated refreshes do not add the same
        // items twice.
        discountPrice = transaksiIdResponse.result.discount_amount;
        totalAdditionalPrice = 0;

        refreshIncoming.setRefreshing(false);
        if (transaksiIdResponse.result.status.toLowerCase().contains("new order")) {
            // Hides address notes and the customer name for new orders; nothing in this method
            // makes them visible again on a later status.
            llNoteAddress.setVisibility(View.GONE);
            llNameCustomer.setVisibility(View.GONE);
        }
        // additional_items must be non-null, since its size is read directly.
        if (transaksiIdResponse.result.additional_items.size() > 0) {
            adapterAdditional.updateData(transaksiIdResponse.result.additional_items);
            rlAdditionalItem.setVisibility(View.VISIBLE);
        } else {
            rlAdditionalItem.setVisibility(View.GONE);
        }
        // Only items whose status contains "approved" count. For example, an approved item of
        // 50000 and a pending one of 20000 give 50000.
        if (transaksiIdResponse.result.additional_items.size() > 0) {
            for (AdditionalItem item : transaksiIdResponse.result.additional_items) {
                if (item.status.toLowerCase().trim().contains("approved")) {
                    totalAdditionalPrice += item.price_total;
                }
            }
            tvAdditionalPrice.setText(Helper.formatingNumber(totalAdditionalPrice));
        } else {
            tvAdditionalPrice.setText(Helper.formatingNumber(0));
        }

        if (transaksiIdResponse.result.voucher_code != null && !transaksiIdResponse.result.voucher_code.trim().equals("")) {
            tvVoucherCode.setText("Kode Voucher : " + transaksiIdResponse.result.voucher_code);
            tvNoteVoucherCode.setVisibility(View.VISIBLE);
        } else {
            tvVoucherCode.setText("");
            tvNoteVoucherCode.setVisibility(View.GONE);
        }
        // For a normal amount of 150000, approved items of 50000 and a discount of 25000, the
        // total is 150000 + 50000 - 25000 = 175000.
        totalPrice = transaksiIdResponse.result.normal_amount + totalAdditionalPrice - discountPrice;
        tvPrice.setText(getString(R.string.total_biaya) + " " + Helper.formatingNumber(totalPrice));
        // amount is a string parsed as an int and throws NumberFormatException if it is not one;
        // the discount shows 0 until the price inquiry replies.
        tvServicePrice.setText(Helper.formatingNumber(Integer.parseInt(transaksiIdResponse.result.amount)));
        tvDiscountPrice.setText(Helper.formatingNumber(0));

        setNote(transaksiIdResponse);

        try {
            // If the response has a vendor whose id is non-blank and differs from the signed-in
            // id, the user can only exit, and the return skips all remaining rendering.
            if (presenter.toJsonObject(transaksiIdResponse).has("vendor")) {
                if (!transaksiIdResponse.result.vendor._id.trim().equals("") && !sharedPref.getId().equals(transaksiIdResponse.result.vendor._id)) {
                    showOneButtonDialog(R.string.oops, R.string.order_not_valid, R.string.exit, new CallbackOneDialog() {
                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    return;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        fcmCustomer = transaksiIdResponse.result.customer.fcm_reg_id;
        // A missing vendor yields an empty FCM id for the chat screen.
        fcmVendor = transaksiIdResponse.result.vendor == null ? "" : transaksiIdResponse.result.vendor.fcm_reg_id;

        tvNameCustomerWarning.setText(transaksiIdResponse.result.customer.full_name);
        tvCategoryWarning.setText(transaksiIdResponse.result.category + " - " + transaksiIdResponse.result.sub_category);
        isCustomerCalled = transaksiIdResponse.result.vendor_communication;
        // Reopens the contact warning panel on every load of an order in progress until the server
        // reports vendor_communication as true.
        if (transaksiIdResponse.result.status.toLowerCase().trim().contains("on progress") && !isCustomerCalled) openWarning();
        category = transaksiIdResponse.result.category;
        subCategory = transaksiIdResponse.result.sub_category;

        // Coordinates are sent as index 0, then index 1, which is lng,lat given how lat and lng
        // are read below; the reply lands in successCheckPriceInquiry.
        presenter.checkPriceInquiry(id, service, category, subCategory,
                String.valueOf(transaksiIdResponse.result.coordinates.get(0)) + "," + String.valueOf(transaksiIdResponse.result.coordinates.get(1)),
                Helper.getAndroidId(this),
                transaksiIdResponse.result.customer._id, transaksiIdResponse.result.voucher_code);

        // Passes the raw status to the exact-match switch, while other checks in this method use
        // lowercase contains.
        setButtonText(transaksiIdResponse.result.status);

        if (transaksiIdResponse.result.status.contains("new")) {
            llRatingCustomer.setVisibility(View.GONE);
        }


        // The rating row shows whenever a rate is present, even after the "new" check above hid
        // it.
        if (transaksiIdResponse.result.rate != null) {
            llRatingCustomer.setVisibility(View.VISIBLE);
            ratingUser.setRating(Float.parseFloat(transaksiIdResponse.result.rate));

            float rating = Float.parseFloat(transaksiIdResponse.result.rate);

            int resourceId = R.drawable.bintang_1;
            // Buckets the parsed rate into star images: 3.5 gives bintang_4, 4.2 gives bintang_5,
            // and anything up to 1, such as 0.5, keeps bintang_1.
            if (rating > 4) {
                resourceId = R.drawable.bintang_5;
            } else if (rating > 3 && rating <= 4) {
                resourceId = R.drawable.bintang_4;
            } else if (rating > 2 && rating <= 3) {
                resourceId = R.drawable.bintang_3;
            } else if (rating > 1 && rating <= 2) {
                resourceId = R.drawable.bintang_2;
            } else if (rating == 1) {
                resourceId = R.drawable.bintang_1;
            }

            Glide.with(this)
                    .load(resourceId)
                    .into(ivRating);
        }

        // Without a review, shows the no-review text followed by the customer name.
        tvReviewRating.setText(transaksiIdResponse.result.review != null ? transaksiIdResponse.result.review : getStringRes(R.string.no_review) + " " + transaksiIdResponse.result.customer.full_name);

        this.phone = !TextUtils.isEmpty(transaksiIdResponse.result.customer.phone_number) && transaksiIdResponse.result.customer.phone_number != null ? transaksiIdResponse.result.customer.phone_number : null;
        // Stored only here; the decline and accept handlers switch on this value.
        this.status = transaksiIdResponse.result.status;

        // The rows offer delete by the order's status, which is known only now.
        adapterAdditional = new AdditionalItemAdapter(this, additionalData, status, this);
        rvAdditionalItem.setAdapter(adapterAdditional);

        // For an order in progress with a stored finish time, the start button shows only when
        // another order holds the countdown; all other statuses hide it.
        if (status.equals("on progress")) {
            if (sharedPref.getFinishCountdownOrder() != 0) {

                if (sharedPref.getRunningIdTransaction() != null && sharedPref.getRunningIdTransaction().equals(id)) {
                    btnOpenFab.setVisibility(View.GONE);
                } else {
                    btnOpenFab.setVisibility(View.VISIBLE);
                }
            }
        } else {
            btnOpenFab.setVisibility(View.GONE);
        }

        tvIdPesanan.setText(transaksiIdResponse.result._id);
        tvStatusOrder.setText(transaksiIdResponse.result.status);

        // Seeds the reschedule panel with the current schedule, so applying without changes
        // resends the same date and time.
        newScheduleDate = transaksiIdResponse.result.date;
        etTanggalBaru.setText(Helper.convertUglyDateToPretyDateWithYear(transaksiIdResponse.result.date));

        newScheduleTime = transaksiIdResponse.result.time;
        etJamBaru.setText(transaksiIdResponse.result.time);

        tvDate.setText(!TextUtils.isEmpty(transaksiIdResponse.result.date) && transaksiIdResponse.result.date != null ? Helper.convertUglyDateToPretyDateWithYear(transaksiIdResponse.result.date) : getString(R.string.no_data));
        tvTime.setText(!TextUtils.isEmpty(transaksiIdResponse.result.time) && transaksiIdResponse.result.time != null ? transaksiIdResponse.result.time : getString(R.string.no_data));
        tvCategory.setText(!TextUtils.isEmpty(transaksiIdResponse.result.category) && transaksiIdResponse.result.category != null ? transaksiIdResponse.result.category : getString(R.string.no_data));
        tvSubCategory.setText(!TextUtils.isEmpty(transaksiIdResponse.result.sub_category) && transaksiIdResponse.result.sub_category != null ? transaksiIdResponse.result.sub_category : getString(R.string.no_data));
        tvDescription.setText(!TextUtils.isEmpty(transaksiIdResponse.result.notes) && transaksiIdResponse.result.notes != null ? transaksiIdResponse.result.notes : getString(R.string.no_data));

        // The action buttons and add-item button appear only for statuses containing "progress".
        llButton.setVisibility(transaksiIdResponse.result.status.toLowerCase().contains("progress") ? View.VISIBLE : View.GONE);
        btnAddItem.setVisibility(transaksiIdResponse.result.status.toLowerCase().contains("progress") ? View.VISIBLE : View.GONE);

        this.nameOfCustomer = transaksiIdResponse.result.customer.full_name;
        tvNamaPelanggan.setText(!TextUtils.isEmpty(nameOfCustomer) && nameOfCustomer != null ? nameOfCustomer : getString(R.string.no_data));

        llNoTelpCustomer.setVisibility(status.contains("on progress") ? View.VISIBLE : View.GONE);
        tvNoTelpPelanggan.setText(!TextUtils.isEmpty(transaksiIdResponse.result.customer.phone_number) && transaksiIdResponse.result.customer.phone_number != null ? transaksiIdResponse.result.customer.phone_number : getString(R.string.no_data));
        tvAlamatPelanggan.setText(!TextUtils.isEmpty(transaksiIdResponse.result.address) && transaksiIdResponse.result.address != null ? transaksiIdResponse.result.address : getString(R.string.no_data));
        tvNoteAlamatPelanggan.setText(!TextUtils.isEmpty(transaksiIdResponse.result.preposition_address) && transaksiIdResponse.result.preposition_address != null ? transaksiIdResponse.result.preposition_address : getString(R.string.no_data));

        // coordinates hold longitude at index 0 and latitude at index 1.
        lat = transaksiIdResponse.result.coordinates.get(1);
        lng = transaksiIdResponse.result.coordinates.get(0);

        // If the map is not ready yet, onMapReady will use these values when it first fires.
        if (map != null) {
            onMapReady(map);
        }
    }

    @Override
    public void successCheckPriceInquiry(PriceInquiryResponse priceInquiryResponse) {
        // Notes are shown only when non-blank; an empty reply does not hide notes shown earlier.
        if (priceInquiryResponse.result.notes != null && !priceInquiryResponse.result.notes.trim().equals("")) {
            tvNotesPriceInquiry.setVisibility(View.VISIBLE);
            tvNotesPriceInquiry.setText(priceInquiryResponse.result.notes);
        }
        // Replaces the service price set by the load with the inquiry price and its detail text,
        // and now shows the real discount.
        tvServicePrice.setText(Helper.formatingNumber(priceInquiryResponse.result.price) + priceInquiryResponse.result.detail);
        tvDiscountPrice.setText(Helper.formatingNumber(discountPrice));
    }

    @Override
    public void failedResponse(int argType, String argData, int argStatusCode, String argMsg) {
        // A 403 ends the session no matter which request failed.
        if (argStatusCode == 403) {
            showToast("error", getString(R.string.error_code_403));
            logout();
        } else {
            refreshIncoming.setRefreshing(false);
            // argType tells which request failed. For type 1, argData holds the action, so the
            // retry resends it with the saved notes; other types not listed only stop the refresh
            // spinner.
            switch (argType) {
                case 1:
                    // Status 209 carries a server message and offers only exit, through
                    // onBackPressed.
                    if (argStatusCode == 209) {
                        showOneButtonTextDialog(getStringRes(R.string.oops), argMsg, getStringRes(R.string.exit), new CallbackOneDialog() {
                            @Override
                            public void onPositiveClick(Dialog dialog) {
                                dialog.dismiss();
                                onBackPressed();
                            }
                        });
                        return;
                    }
                    showErrorDialog(argStatusCode, argMsg, new CallbackDialog() {
                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            dialog.dismiss();
                            presenter.sendActionOrder(argData, id, sharedPref.getId(), sharedPref.getSkill() == null ? "" : sharedPref.getSkill(), notes != null ? notes : "");
                            if (argData.equals("on progress")) {
                                setButtonText("on progress");
                            }
                        }

                        @Override
                        public void onNegativeClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });

                    break;
                case 2:
                    showErrorDialog(argStatusCode, argMsg, new CallbackDialog() {
                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            dialog.dismiss();
                            // Type 2 retries by reloading the order.
                            presenter.loadDetailTransaction(id, sharedPref.getSkill() == null ? "" : sharedPref.getSkill());
                        }

                        @Override
                        public void onNegativeClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
                    break;
                case 17:
                    showErrorDialog(argStatusCode, argMsg, new CallbackDialog() {
                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            dialog.dismiss();
                            // Type 17 retries loading the question references.
                            presenter.loadQuestionReferences();
                        }

                        @Override
                        public void onNegativeClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
                    break;
            }
        }
    }

    @Override
    public void forceLogout() {
        // Clears local transactions, the Firebase instance id, the login flag and the stored id,
        // then opens login and closes this screen.
        showOneButtonDialogWithTitle(R.string.title_logout, R.string.force_logout, R.string.login_again, new CallbackOneDialog() {
            @Override
            public void onPositiveClick(Dialog dialog) {
                DialogUtils.loadLoading(DetailPesananActivity.this);
                // deleteInstanceId blocks, so the logout steps run off the main thread. If it
                // throws, the later steps are skipped, the login flag is left unchanged and the
                // loading dialog closes.
                new Thread(() -> {
                    try {
                        dialog.dismiss();
                        databaseHandler.deleteTableTransaction();
                        FirebaseInstanceId.getInstance().deleteInstanceId();
                        sharedPref.setLogin(false);
                        sharedPref.setId(null);
                        DialogUtils.dissmisLoading();
                        startActivity(new Intent(DetailPesananActivity.this, LoginActivity.class));
                        finish();
                    } catch (IOException e) {
                        e.printStackTrace();
                        DialogUtils.dissmisLoading();
                    }
                }).start();
            }
        });
    }

    @Override
    public void updateViewDate(String date) {
        //convert tanggal
        etTanggalBaru.setText(Helper.convertUglyDateToPretyDateWithYear(date));
        this.newScheduleDate = date;
    }

    @Override
    public void updateNewTime(String time) {
        newScheduleTime = time;
        etJamBaru.setText(time);
    }

    @Override
    public void updateScheduleSuccess() {
        closeReschedule();
        showToast("success", getStringRes(R.string.success_reschedule));
        presenter.loadDetailTransaction(id, sharedPref.getSkill());
    }

    @Override
    public void showLoading() {
        loading.setVisibility(View.VISIBLE);
        tvPrice.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        loading.setVisibility(View.GONE);
        tvPrice.setVisibility(View.VISIBLE);
    }

    private void openReschedule() {
        // The panel replaces the main detail view; onBackPressed checks its visibility to decide
        // whether back closes it.
        llReschedule.startAnimation(slideUp);
        llReschedule.setVisibility(View.VISIBLE);
        rlMainDetail.setVisibility(View.GONE);
    }

    private void closeReschedule() {
        llReschedule.startAnimation(slideDown);
        llReschedule.setVisibility(View.GONE);
        rlMainDetail.setVisibility(View.VISIBLE);
    }

    private void openWarning() {
        // Shown over the main detail when the customer has not been contacted; the contact buttons
        // inside it close it once the server confirms.
        rlWarningCustomer.startAnimation(slideUp);
        rlWarningCustomer.setVisibility(View.VISIBLE);
        rlMainDetail.setVisibility(View.GONE);
    }

    private void closeWarning() {
        rlWarningCustomer.startAnimation(slideDown);
        rlWarningCustomer.setVisibility(View.GONE);
        rlMainDetail.setVisibility(View.VISIBLE);
    }

    private void openQuestionRef(boolean isFromFinish) {
        Intent intent = new Intent(DetailPesananActivity.this, QuestionRefActivity.class);
        intent.putExtra("id", id);
        // The flag is added only on the finish path, and onActivityResult looks for the same key
        // in the returned data.
        if (isFromFinish) intent.putExtra("fromFinish", true);
        startActivityForResult(intent, ACT_QUESTION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK records the question check, so the next finish attempt goes straight to
        // sendActionOrder("finish"). The finish message shows only when that screen sent it.
        if (requestCode == ACT_QUESTION) {
            if (resultCode == RESULT_OK) {
                presenter.insertQuestionCheck(daoSession, id);
                if (data != null && data.hasExtra("fromFinish")) showDialogFinish();
                presenter.loadDetailTransaction(id, sharedPref.getSkill() == null ? "" : sharedPref.getSkill());
            }
            // A cancelled question screen on the finish path only shows an error toast, and the
            // order stays in progress.
            if (resultCode == RESULT_CANCELED) {
                if (data != null) {
                    if (data.hasExtra("fromFinish")) {
                        showToast("error", "Untuk dapat menyelesaikan pekerjaan, harap menjawab pertanyaan pada kolom cek pekerjaan");
                    }
                }
            }
        }
    }

    @OnClick(R.id.btnSetReschedule)
    public void onRescheduleClicked() {
        openReschedule();
    }

    @OnClick(R.id.btnApplyReschedule)
    public void applyRescheduleClicked() {
        // Sends the raw date and time currently held, whether or not the pickers were used.
        presenter.updateSchedule(id, sharedPref.getSkill(), newScheduleDate, newScheduleTime);
    }

    @OnClick(R.id.ivCloseReschedule)
    public void closeDialogReschedule() {
        closeReschedule();
    }

    @OnClick(R.id.etTanggalBaru)
    public void onEtTanggalBaruClicked() {
        if (newScheduleDate != null && !newScheduleDate.trim().equals("")) {
            // "Y-M-D" is passed as Y, M - 1 and D; a date without three numeric parts throws. With
            // no date held, -1 is passed for all three.
            String[] split = newScheduleDate.split("-");
            presenter.showDatePicker(Integer.parseInt(split[0]), Integer.parseInt(split[1]) - 1, Integer.parseInt(split[2]));
        } else {
            presenter.showDatePicker(-1, -1, -1);
        }
    }

    @OnClick(R.id.etJamBaru)
    public void onEtJamBaruClicked() {
        // Converts a dotted time to colon form for the picker, so "14.30" becomes "14:30".
        presenter.showTimePicker(newScheduleTime.replace(".", ":"));
    }

    @OnClick(R.id.btnCancelOrder)
    public void btnCancelOrder() {
        // Two steps: first confirm, then collect a reason. The reason is saved in notes so that a
        // failed cancel can be retried with it.
        showWarningDialog(R.string.cancel_order, getResources().getString(R.string.content_cancel_order), R.string.yes, R.string.cancel, new CallbackDialog() {
            @Override
            public void onPositiveClick(Dialog dialog) {
                dialog.dismiss();
                showFeedbackDialog(DetailPesananActivity.this, new ReasonCallbackListener() {
                    @Override
                    public void onSubmit(Dialog dialog, String reason) {
                        dialog.dismiss();
                        notes = reason;
                        presenter.sendActionOrder("cancel", id, sharedPref.getId(), sharedPref.getSkill() == null ? "" : sharedPref.getSkill(), reason);
                    }
                });
            }

            @Override
            public void onNegativeClick(Dialog dialog) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onStop() {
        // Runs on each onStop, including while a launched question or chat screen is in front.
        presenter.stop();
        super.onStop();
    }

    @OnClick(R.id.btnCall)
    public void onViewClicked() {
        // The call opens only after the server accepts the "phone_call" action, in
        // successSendActionResponse.
        presenter.sendActionOrder("phone_call", id, sharedPref.getId(), sharedPref.getSkill() == null ? "" : sharedPref.getSkill(), "");
    }

    @OnClick(R.id.btnWa)
    public void onBtnWaClicked() {
        presenter.sendActionOrder("whatsapp_chat", id, sharedPref.getId(), sharedPref.getSkill() == null ? "" : sharedPref.getSkill(), "");
    }

    @OnClick(R.id.btn_call)
    public void onBtnCallWarningClicked() {
        // Warning-panel copy of the call button; its success also closes the panel.
        presenter.sendActionOrder("phone_call", id, sharedPref.getId(), sharedPref.getSkill() == null ? "" : sharedPref.getSkill(), "");
    }

    @OnClick(R.id.btn_wa)
    public void onBtnWaWarningClicked() {
        // Warning-panel copy of the WhatsApp button, with the same server-first order.
        presenter.sendActionOrder("whatsapp_chat", id, sharedPref.getId(), sharedPref.getSkill() == null ? "" : sharedPref.getSkill(), "");
    }

    @OnClick(R.id.btnChat)
    public void onBtChatClicked() {
        // The chat screen gets the order id, the customer name and both FCM ids from the last
        // successful load.
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("name_chat", nameOfCustomer);
        intent.putExtra("fcm_customer", fcmCustomer);
        intent.putExtra("fcm_vendor", fcmVendor);
        startActivity(intent);
    }

    @OnClick(R.id.btnAddItem)
    public void onBtnAddItem() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        View dialog = inflater.inflate(R.layout.dialog_add_item, null);
        builder.setView(dialog);
        qty = 1;


        etNameItem = dialog.findViewById(R.id.et_name_item);
        etPriceItem = dialog.findViewById(R.id.et_price_item);
        etAmountItem = dialog.findViewById(R.id.et_qty_item);
        etSatuanItem = dialog.findViewById(R.id.et_satuan_item);
        BoldTextView tvPrice = dialog.findViewById(R.id.tv_total_price_item);
        MaterialRippleLayout btnAdd = dialog.findViewById(R.id.btn_add);

        // The adapter wraps the same referenceData list that successGetAddReference refills.
        // Reference results must therefore arrive only after this dialog has created it.
        adapter = new AutoCompleteAdapter(DetailPesananActivity.this, android.R.layout.simple_dropdown_item_1line, referenceData);
        etNameItem.setAdapter(adapter);

        etAmountItem.setText(qty + "");

        // Picking a suggestion fills price, name and unit. Setting the name text also fires the
        // name watcher, so another lookup follows one second later.
        etNameItem.setOnItemClickListener((parent, view, position, id) -> {
            this.selectedItem = referenceData.get(position);
            etPriceItem.setText(selectedItem.price + "");
            etNameItem.setText(selectedItem.name);
            etSatuanItem.setText(selectedItem.denomination);
        });
        // Price changes recompute the total. "Rp1.500" loses "Rp" and the dot and becomes 1500, so
        // with qty 3 the label reads "Rp. 4500"; an empty qty counts as 1 and an empty price as 0.
        etPriceItem.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                qty = TextUtils.isEmpty(getTrimmedText(etAmountItem)) ? 1 : Integer.parseInt(getTrimmedText(etAmountItem));
                price = TextUtils.isEmpty(getTrimmedText(etPriceItem)) ? 0 : Integer.parseInt(
                        getTrimmedText(etPriceItem)
                                .replace("Rp", "")
                                .replace(",", "")
                                .replace(".", "")
                );
                // int multiplication, so a product beyond Integer.MAX_VALUE wraps around.
                total = price * qty;

                tvPrice.setText("Rp. " + total);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Same computation as the price watcher, so editing either field keeps qty, price and
        // total in step.
        etAmountItem.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                qty = TextUtils.isEmpty(getTrimmedText(etAmountItem)) ? 1 : Integer.parseInt(getTrimmedText(etAmountItem));
                price = TextUtils.isEmpty(getTrimmedText(etPriceItem)) ? 0 : Integer.parseInt(
                        getTrimmedText(etPriceItem)
                                .replace("Rp", "")
                                .replace(",", "")
                                .replace(".", "")
                );
                total = price * qty;

                tvPrice.setText("Rp. " + total);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Suggestions can drop down after a single typed character.
        etNameItem.setThreshold(1);
        etNameItem.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(final CharSequence s, int start,
                                      int before, int count) {
                // Each keystroke cancels the pending lookup, so only a pause of one second without
                // typing triggers the request.
                if (timer != null) {
                    timer.cancel();
                }
                // look up references one second after the last keystroke
                timer = new CountDownTimer(1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        // Maps the skill to a short key, with the first match winning; for example
                        // "Pest Control" becomes "pest", and an unmatched skill is sent unchanged.
                        String skill = sharedPref.getSkill() != null ? sharedPref.getSkill() : "";
                        if (skill.toLowerCase().contains("ac service")) {
                            skill = "ac";
                        } else if (skill.toLowerCase().contains("plumbing")) {
                            skill = "plumbing";
                        } else if (skill.toLowerCase().contains("cleaning")) {
                            skill = "cleaning";
                        } else if (skill.toLowerCase().contains("electrical")) {
                            skill = "electrical";
                        } else if (skill.toLowerCase().contains("pest")) {
                            skill = "pest";
                        } else if (skill.toLowerCase().contains("painting")) {
                            skill = "painting";
                        }
                        presenter.addReference(skill, s.toString());

                    }
                }.start();
            }
        });

        btnAdd.setOnClickListener(view -> {
            // Name and price are required. The price is sent as typed, without stripping "Rp" or
            // separators, along with the last computed qty.
            if (TextUtils.isEmpty(getTrimmedText(etNameItem)) || TextUtils.isEmpty(getTrimmedText(etPriceItem))) {
                showToast("error", getString(R.string.fill_all_form));
            } else {
                if (!TextUtils.isEmpty(getTrimmedText(etSatuanItem))) {
                    this.unit = getTrimmedText(etSatuanItem);
                }
                presenter.postAdditionalPrice(sharedPref.getSkill(), id, getTrimmedText(etNameItem), getTrimmedText(etPriceItem), qty + "", unit);
            }
        });

        dialogAddItem = builder.create();
        // The title bar is removed before the dialog is shown, then the window is sized to wrap
        // its content.
        dialogAddItem.requestWindowFeature(Window.FEATURE_NO_TITLE);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialogAddItem.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogAddItem.getWindow().setAttributes(lp);
        dialogAddItem.show();
    }

    @Override
    public void onItemClick(AdditionalItem item, int position) {
        // Deleting asks first; on success the presenter's reply triggers a reload that redraws the
        // list.
        showWarningDialog(R.string.app_name, getResources().getString(R.string.delete_add_item), R.string.yes, R.string.no, new CallbackDialog() {
            @Override
            public void onPositiveClick(Dialog dialog) {
                dialog.dismiss();
                presenter.deleteAdditionalPrice(item._id, service);
            }

            @Override
            public void onNegativeClick(Dialog dialog) {
                dialog.dismiss();
            }
        });
    }
}

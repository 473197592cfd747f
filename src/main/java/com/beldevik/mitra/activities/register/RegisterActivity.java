/*
 * Runs the registration screen: it checks the form, collects a profile photo, a birthday and an
 * address, and hands everything to RegisterPresenter. The address comes from two sources that
 * share the alamat field. One is a Places autocomplete pick. The other is reverse geocoding of the
 * map centre each time the camera stops moving. The geocoding path is also the only writer of
 * coordinates. Picker, permission and presenter callbacks fill mediaPath, dateBirthday, alamat and
 * coordinates, which onRegisterClicked and the retry in responseFailed then read. The presenter
 * answers through the RegisterView methods registerSuccess, responseFailed, updateViewDate and
 * currentLocation.
 */
package com.beldevik.mitra.activities.register;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.features.ReturnMode;
import com.esafirm.imagepicker.model.Image;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.beldevik.mitra.R;
import com.beldevik.mitra.adapters.PlaceArrayAdapter;
import com.beldevik.mitra.base.GlideApp;
import com.beldevik.mitra.base.mvp.MvpActivity;
import com.beldevik.mitra.models.ServiceModel;
import com.beldevik.mitra.network.responses.BaseResponse;
import com.beldevik.mitra.utils.CallbackDialog;
import com.beldevik.mitra.utils.Helper;
import com.beldevik.mitra.utils.Location.WorkaroundMapFragment;
import com.beldevik.mitra.utils.PermissionChecker;
import com.beldevik.mitra.utils.PermissionRequest;
import com.beldevik.mitra.views.EditText;
import com.beldevik.mitra.views.RegularTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.List;

import timber.log.Timber;

public class RegisterActivity extends MvpActivity<RegisterPresenter> implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, GoogleMap.OnCameraIdleListener, OnMapReadyCallback, RegisterView {
    /**
     * Request codes passed to PermissionRequest; onRequestPermissionsResult switches on them to
     * decide what to do once the user answers.
     */
    private static final int REQ_LOCATION = 10;
    /**
     * Despite the name, this code tags the storage permission request, not the picker's activity
     * result.
     */
    private static final int REQ_PICK_PHOTO = 11;
    @BindView(R.id.iv_profile)
    CircleImageView ivProfile;
    @BindView(R.id.spLayanan)
    Spinner spLayanan;
    @BindView(R.id.tvLogin)
    RegularTextView tvLogin;
    @BindView(R.id.scroll)
    ScrollView scroll;
    @BindView(R.id.spGender)
    Spinner spGender;
    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.etEmail)
    EditText etEmail;
    @BindView(R.id.etKataSandi)
    EditText etKataSandi;
    @BindView(R.id.etKonfirmKataSandi)
    EditText etKonfirmKataSandi;
    @BindView(R.id.btnRegister)
    MaterialRippleLayout btnRegister;
    @BindView(R.id.etPhoneNumber)
    EditText etPhoneNumber;
    @BindView(R.id.etBirthday)
    EditText etBirthday;
    @BindView(R.id.cbAccept)
    CheckBox cbAccept;
    @BindView(R.id.etAlamat)
    AutoCompleteTextView etAlamat;
    /**
     * Path of the chosen profile photo; stays empty until onActivityResult sets it, and
     * registration is refused while it is empty.
     */
    private String mediaPath = "";
    /**
     * Address string sent to the presenter; written by the place-details callback and by
     * onCameraIdle, while etAlamat's own text is only checked for emptiness.
     */
    private String alamat = "";
    /**
     * A "lat,lng" string written only in onCameraIdle, e.g. latitude -6.2 and longitude 106.8 give
     * "-6.2,106.8"; it stays empty if the map camera never went idle.
     */
    private String coordinates = "";
    private GoogleApiClient mGoogleApiClient;
    private PlaceArrayAdapter mPlaceArrayAdapter;
    private GoogleMap mMap;
    private SupportMapFragment mapFragment;
    private DatePickerDialog.OnDateSetListener datePicker;
    /**
     * Raw date from the presenter via updateViewDate; it is what gets sent, while etBirthday shows
     * a reformatted version.
     */
    private String dateBirthday = "";
    /**
     * Both flags start true, so the first tap on a field's end icon reveals its text.
     */
    private boolean isPassHidden = true;
    private boolean isConfPassHidden = true;
    /**
     * Captured on each register click so the retry in responseFailed resends the same service.
     */
    private ServiceModel selectedService;
    /**
     * Looks up the place id of the tapped suggestion and fetches its details asynchronously; the
     * callback field is declared below but is read only at click time, after initialisation.
     */
    private AdapterView.OnItemClickListener mAutocompleteClickListener = (adapterView, view, i, l) -> {
        final String placeId = String.valueOf(mPlaceArrayAdapter.getItem(i).placeId);
        PendingResult<PlaceBuffer> placeResult = Places.GeoDataApi
                .getPlaceById(mGoogleApiClient, placeId);
        placeResult.setResultCallback(this.mUpdatePlaceDetailsCallback);
    };
    /**
     * Releases the buffer on both paths; on success it uses the first place to fill the field and
     * alamat, then centres the map on it.
     */
    private ResultCallback<PlaceBuffer> mUpdatePlaceDetailsCallback
            = places -> {
        if (!places.getStatus().isSuccess()){
            places.release();
            return;
        }
        final Place place = places.get(0);
        Timber.d("Place address %s, latlong %s", place.getAddress(),place.getLatLng());
        etAlamat.setText(place.getAddress());
        alamat = place.getAddress().toString();
        if (PermissionChecker.isGPSActive(RegisterActivity.this)){
            // Zoom 16 on the chosen place; when this move ends, onCameraIdle runs, sets
            // coordinates and may replace alamat with the geocoded line.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                            place.getLatLng().latitude, place.getLatLng().longitude),
                    16));
        }else {
            showToast("error", getStringRes(R.string.gps_not_active));
        }
        // Place data is read before release because the Place objects belong to the buffer.
        places.release();
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        // enableAutoManage ties connect and disconnect to this activity's lifecycle; connection
        // state reaches the adapter through onConnected and onConnectionSuspended.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Places.GEO_DATA_API)
                .enableAutoManage(this, 0, this)
                .addConnectionCallbacks(this)
                .build();
        // The adapter has no client until onConnected supplies one.
        mPlaceArrayAdapter = new PlaceArrayAdapter(this, android.R.layout.simple_list_item_1,
                null, null
        );
        etAlamat.setOnItemClickListener(mAutocompleteClickListener);
        etAlamat.setAdapter(mPlaceArrayAdapter);
        tvLogin.setText(getText(R.string.login_string));
        // Spinner rows use each ServiceModel's toString; onRegisterClicked casts the selected item
        // back to ServiceModel.
        ArrayAdapter<ServiceModel> dataAdapter = new ArrayAdapter<ServiceModel>(this,
                R.layout.spinner_item_black, presenter.getServices());
        dataAdapter.setDropDownViewResource(R.layout.spinner_item_black);
        spLayanan.setAdapter(dataAdapter);
        //Gender
        ArrayAdapter<String> genderAdapter = new ArrayAdapter<String>(this,
               R.layout.spinner_item_black,
                presenter.getGenders());
        // Gender entries are plain strings; at submit, only the text "Laki-laki" maps to "male"
        // and any other choice maps to "female".
        genderAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        spGender.setAdapter(genderAdapter);
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        if (mapFragment != null) {
            // onMapReady runs later, and until it does, mMap is null even though currentLocation
            // and the place callback use it.
            mapFragment.getMapAsync(this);
        }
        // This requires R.id.map to be a WorkaroundMapFragment. Unlike getMapAsync above, this call
        // has no null check.
        // While the map is touched, the ScrollView must not steal the gesture, or vertical drags
        // would scroll the form instead of panning the map.
        ((WorkaroundMapFragment) mapFragment).setListener(() -> scroll.requestDisallowInterceptTouchEvent(true));
        // Forwards the picked date to the presenter, which answers through updateViewDate.
        datePicker = (picker, year, month, dayOfMonth) -> {
                presenter.onDatePicked(picker, year, month, dayOfMonth);
        };
        // Default avatar, loaded without disk caching so a later picked photo shows without stale
        // cache.
        GlideApp.with(this).load(R.drawable.avatar).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivProfile);
        showHidePass();
    }

    /**
     * Adds a tap toggle to each password field: an ACTION_UP whose raw X is at least the view's
     * right edge minus the width of its right compound drawable flips that field's visibility. For
     * example, right 1000 and an icon 48 wide make any x of 952 or more toggle. Returning true
     * consumes only that up event; all other touches return false so normal editing still works.
     */
    private void showHidePass() {
        etKataSandi.setOnTouchListener((v, event) -> {
            if(event.getAction() == MotionEvent.ACTION_UP) {
                if(event.getRawX() >= (etKataSandi.getRight() - etKataSandi.getCompoundDrawables()[2].getBounds().width())) {
                    if (isPassHidden){
                        isPassHidden = false;
                        etKataSandi.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_key_primary,
                                0, R.drawable.ic_hide_pass, 0);
                        // A null transformation shows plain text, and the icon switches to the
                        // hide variant.
                        etKataSandi.setTransformationMethod(null);
                    }else{
                        isPassHidden = true;
                        etKataSandi.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_key_primary,
                                0, R.drawable.ic_show_pass, 0);
                        etKataSandi.setTransformationMethod(new PasswordTransformationMethod());
                    }
                    return true;
                }
            }
            return false;
        });
        // Same toggle for the confirmation field, tracked by its own flag so the two fields switch
        // independently.
        etKonfirmKataSandi.setOnTouchListener((v, event) -> {
            if(event.getAction() == MotionEvent.ACTION_UP) {
                if(event.getRawX() >= (etKonfirmKataSandi.getRight() - etKonfirmKataSandi.getCompoundDrawables()[2].getBounds().width())) {
                    if (isConfPassHidden){
                        isConfPassHidden = false;
                        etKonfirmKataSandi.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_key_primary,
                                0, R.drawable.ic_hide_pass, 0);
                        etKonfirmKataSandi.setTransformationMethod(null);
                    }else{
                        isConfPassHidden = true;
                        etKonfirmKataSandi.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_key_primary,
                                0, R.drawable.ic_show_pass, 0);
                        etKonfirmKataSandi.setTransformationMethod(new PasswordTransformationMethod());
                    }
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * Without storage permission, asks for it and lets onRequestPermissionsResult open the picker
     * on grant; otherwise opens it at once.
     */
    @OnClick(R.id.ivChangeProfile)
    public void onChangeProfile(){
        if (!PermissionChecker.checkWriteReadExternalStorage(RegisterActivity.this)) {
            PermissionRequest.requestWriteReadExtStorage(RegisterActivity.this, REQ_PICK_PHOTO);
        }else {
            pickPhoto();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // shouldHandle filters out results that are not from ImagePicker; the first image's path
        // becomes mediaPath and is shown in the avatar.
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)){
            Image image = ImagePicker.getFirstImageOrNull(data);
            mediaPath = image.getPath();
            GlideApp.with(this).load(Uri.fromFile(new File(image.getPath()))).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(ivProfile);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.btnRegister)
    public void onRegisterClicked() {
        // Checks run in a fixed order and stop at the first failure with a toast, and with a field
        // error where one applies. Password match is checked before emptiness, so two empty
        // password fields pass here and fail at the later empty check.
        if (!cbAccept.isChecked()){
            showToast("error", getString(R.string.accept_term_first));
            return;
        }
        if (!getTrimmedText(etKataSandi).equals(getTrimmedText(etKonfirmKataSandi))) {
            showToast("error", getStringRes(R.string.password_doesnt_match));
            return;
        }
        if (isTextEmpty(etName)) {
            etName.setError(getResources().getString(R.string.fill_name));
            showToast("error", getStringRes(R.string.fill_name));
            return;
        }

        if (isTextEmpty(etEmail)) {
            etEmail.setError(getResources().getString(R.string.fill_email));
            showToast("error", getStringRes(R.string.fill_email));
            return;
        }
        if (!Helper.isEmailValid(getTrimmedText(etEmail))){
            etEmail.setError(getResources().getString(R.string.email_not_valid));
            showToast("error", getStringRes(R.string.email_not_valid));
            return;
        }
        if (isTextEmpty(etPhoneNumber)) {
            etPhoneNumber.setError(getResources().getString(R.string.fill_phone));
            showToast("error", getStringRes(R.string.fill_phone));
            return;
        }
        if (isTextEmpty(etKataSandi)) {
            etKataSandi.setError(getResources().getString(R.string.fill_password));
            showToast("error", getStringRes(R.string.fill_password));
            return;
        }
        // The 6-character minimum counts the trimmed text, which is what gets sent.
        if (getTrimmedText(etKataSandi).length()<6) {
            etKataSandi.setError(getResources().getString(R.string.password_less));
            showToast("error", getStringRes(R.string.password_less));
            return;
        }

        if (isTextEmpty(etAlamat)) {
            etAlamat.setError(getResources().getString(R.string.fill_address));
            showToast("error", getStringRes(R.string.fill_address));
            return;
        }
        if (TextUtils.isEmpty(mediaPath)){
            showToast("error", getStringRes(R.string.must_pick_photo));
            return;
        }
        // Both are needed: text in the field alone is not enough unless a date also came back
        // through updateViewDate.
        if (isTextEmpty(etBirthday) || TextUtils.isEmpty(dateBirthday)) {
            etBirthday.setError(getStringRes(R.string.fill_birthday));
            showToast("error", getStringRes(R.string.fill_birthday));
            return;
        }

        // Stored in the field so a retry from the error dialog can reuse it.
        selectedService = (ServiceModel) spLayanan.getSelectedItem();
        // Email is lowercased, gender is mapped to "male" or "female", and a null Firebase
        // registration id is sent as an empty string.
        presenter.register(getTrimmedText(etName), getTrimmedText(etPhoneNumber),
                getTrimmedText(etEmail).toLowerCase(), getTrimmedText(etKataSandi),
        spGender.getSelectedItem().toString().equals("Laki-laki") ? "male" : "female",
        dateBirthday, alamat, coordinates, selectedService.value,
                sharedPref.getRegidFirebase() != null ? sharedPref.getRegidFirebase() : "",
                Helper.getAndroidId(this), mediaPath);
    }

    @OnClick(R.id.tvLogin)
    public void onLoginClicked() {
        // Finishing after opening login keeps the register screen off the back stack.
        presenter.openLogin(this);
        finish();
    }

    /**
     * Registers this activity for camera-idle events so map moves update the address. With
     * location permission, it shows the my-location layer and asks the presenter for a fix, which
     * arrives in currentLocation; otherwise it requests permission under REQ_LOCATION. The lint
     * suppression relies on that PermissionChecker check.
     */
    @Override
    @SuppressLint("MissingPermission")
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.getUiSettings().setZoomGesturesEnabled(true);
        mMap.setOnCameraIdleListener(this);
        if (PermissionChecker.checkLocation(this)){
            mMap.setMyLocationEnabled(true);
            presenter.requestLocation(this);
        }else {
            PermissionRequest.requestLocation(RegisterActivity.this, REQ_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode){
            case REQ_LOCATION:
                // Only the first grant result is read; a location denial leaves through
                // onBackPressed, back to login.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    presenter.requestLocation(this);
                }else {
                    showToast("error", getString(R.string.allow_location_permission));
                    onBackPressed();
                }
                break;
            case REQ_PICK_PHOTO:
                // A storage denial only shows a toast, and the user stays on the form.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    pickPhoto();
                }else {
                    showToast("error", getString(R.string.allow_permission_first));
                }
                break;
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Single-image picker with folder mode and camera option; the result returns through
     * onActivityResult.
     */
    private void pickPhoto() {
        ImagePicker.create(RegisterActivity.this)
                .returnMode(ReturnMode.ALL)
                .folderMode(true)
                .toolbarFolderTitle("Folder")
                .toolbarImageTitle("Pilih foto Profil")
                .toolbarArrowColor(getResources().getColor(R.color.white))
                .single()
                .showCamera(true)
                .imageDirectory(getResources().getString(R.string.app_name))
                .start();
    }

    @Override
    public void onBackPressed() {
        // Back always leads to the login screen rather than to whatever screen came before.
        presenter.openLogin(this);
        finish();
    }

    @Override
    public void registerSuccess(BaseResponse baseResponse) {
        // Positive opens login and closes this screen; negative uses finishAffinity on API 16 and
        // up to close every activity in the task's affinity, and plain finish below that.
        showWarningDialog(R.string.title_success_reg, getResources().getString(R.string.content_success_reg),
                R.string.login, R.string.exit
                , new CallbackDialog() {
            @Override
            public void onPositiveClick(Dialog dialog) {
                dialog.dismiss();
                presenter.openLogin(RegisterActivity.this);
                finish();
            }

            @Override
            public void onNegativeClick(Dialog dialog) {
                dialog.dismiss();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    finishAffinity();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public void responseFailed(int code, String message) {
        // Positive resends the current field values with the stored alamat, coordinates,
        // dateBirthday, mediaPath and selectedService, without running onRegisterClicked's
        // validation again.
        showErrorDialog(code, message, new CallbackDialog() {
            @Override
            public void onPositiveClick(Dialog dialog) {
                dialog.dismiss();
                presenter.register(
                    getTrimmedText(etName), getTrimmedText(etPhoneNumber),
                    getTrimmedText(etEmail).toLowerCase(), getTrimmedText(etKataSandi),
                    spGender.getSelectedItem().toString().equals("Laki-laki") ? "male" : "female",
                    dateBirthday, alamat, coordinates, selectedService.value,
                        sharedPref.getRegidFirebase() != null ? sharedPref.getRegidFirebase() : "",
                        Helper.getAndroidId(RegisterActivity.this), mediaPath);
                    }

            @Override
            public void onNegativeClick(Dialog dialog) {
              dialog.dismiss();
            }
        });
    }

    @Override
    public void updateViewDate(String date) {
        // A blank date keeps any earlier dateBirthday and shows a toast instead.
        if (!date.trim().equals("")) {
            etBirthday.setText(Helper.convertUglyDateToPretyDateWithYear(date));
            this.dateBirthday = date;
        }else{
            showToast("error", getString(R.string.failed_to_get_date));
        }
    }

    @Override
    public void currentLocation(Location location) {
        // Centres the map at zoom 16; the presenter is asked for this from onMapReady or after
        // location permission is granted.
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        CameraUpdate center = CameraUpdateFactory.newLatLngZoom(latLng, 16);
        mMap.animateCamera(center);
    }

    @Override
    public void onCameraIdle() {
        // Reverse-geocodes the camera target each time the map stops moving.
        CameraPosition cameraPosition = mMap.getCameraPosition();
        LatLng latLng = cameraPosition.target;
        Geocoder geocoder = new Geocoder(this);
        try {
            // Set before the lookup, so coordinates track the map centre even when geocoding
            // returns nothing or throws.
            coordinates = latLng.latitude+","+latLng.longitude;
            // At most one result is requested; only the first address line and country are used.
            List<Address> addressList = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
            if (addressList != null && addressList.size() > 0) {
                String locality = addressList.get(0).getAddressLine(0);
                String country = addressList.get(0).getCountryName();
                // Both must be non-null and non-empty to update the address; a null in either
                // shows an error, while two non-null values with an empty one change nothing.
                if (locality != null && country != null) {
                    if (!locality.isEmpty() && !country.isEmpty()) {
                        etAlamat.setText(locality);
                        alamat = locality;
                        Timber.d("Alamat : %s, coordinates %s", alamat, coordinates);
                    }
                }else {
                    etAlamat.setError(getString(R.string.failed_to_get_address));
                    showToast("error", getString(R.string.failed_to_get_address));
                }
            }

        } catch (IOException e) {
            // An IOException from the geocoder is only printed, and alamat keeps its previous
            // value.
            e.printStackTrace();
        }
    }

    @OnClick(R.id.etBirthday)
    public void onBirthdayClicked() {
        presenter.showDatePicker();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Gives the connected client to the adapter so suggestions can be fetched; a suspended
        // connection clears it again.
        mPlaceArrayAdapter.setGoogleApiClient(mGoogleApiClient);
    }

    @Override
    public void onConnectionSuspended(int i) {
        mPlaceArrayAdapter.setGoogleApiClient(null);
    }

    @OnClick(R.id.etAlamat)
    public void onAlamatClicked() {
        // Selecting all lets new typing replace the current address in one step.
        etAlamat.selectAll();
    }

    @Override
    protected void onStop() {
        // Stops the presenter before the activity itself stops.
        presenter.stop();
        super.onStop();
    }

    @OnClick(R.id.ivBack)
    public void onBackCLicked() {
        onBackPressed();
    }

    @OnClick(R.id.tvTerm)
    public void onViewClicked() {
        // Opens the terms with the value stored in shared preferences.
        presenter.openTerms(this, sharedPref.getMitraTnc());
    }

    @Override
    protected RegisterPresenter createPresenter() {
        // The activity is both the context and the view, and the presenter shares the same
        // preferences object.
        return new RegisterPresenter(this, this, sharedPref);
    }
}

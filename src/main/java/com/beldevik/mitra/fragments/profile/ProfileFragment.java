/*
 * Shows the signed-in vendor's profile and lets them edit it, change password and photo, pick an
 * address on a map, and log out. onViewCreated builds a Places client and an autocomplete adapter,
 * then asks the presenter for the profile, which comes back through profileResponseSuccess or
 * responseFailed. The fields address, currentCoordinate, newCoordinate, dateBirthday, password and
 * mediaPath hold the state between callbacks, and both the first send and every retry of an update
 * read these fields. The address dialog writes address and newCoordinate through map camera moves
 * or autocomplete picks, and the change button commits them.
 */
package com.beldevik.mitra.fragments.profile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.features.ReturnMode;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.iid.FirebaseInstanceId;
import com.beldevik.mitra.R;
import com.beldevik.mitra.activities.history.transaction.HistoryTransactionActivity;
import com.beldevik.mitra.activities.login.LoginActivity;
import com.beldevik.mitra.activities.topup.history.HistoryTopupActivity;
import com.beldevik.mitra.adapters.PlaceArrayAdapter;
import com.beldevik.mitra.base.GlideApp;
import com.beldevik.mitra.base.mvp.MvpFragment;
import com.beldevik.mitra.network.responses.BaseResponse;
import com.beldevik.mitra.network.responses.ProfileResponse;
import com.beldevik.mitra.utils.CallbackDialog;
import com.beldevik.mitra.utils.DialogUtils;
import com.beldevik.mitra.utils.Helper;
import com.beldevik.mitra.utils.PermissionChecker;
import com.beldevik.mitra.views.BoldTextView;
import com.beldevik.mitra.views.EditText;
import com.beldevik.mitra.views.LightTextView;
import com.beldevik.mitra.views.RegularTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Serves as the presenter's view, the pull-to-refresh listener, the Places client's connection
 * listener and the map-ready callback, and these roles meet only through the fields below.
 */
public class ProfileFragment extends MvpFragment<ProfilePresenter> implements SwipeRefreshLayout.OnRefreshListener,
    GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
    OnMapReadyCallback, ProfileView {

  @BindView(R.id.swipe_refresh) SwipeRefreshLayout swipeRefresh;

  @BindView(R.id.etName) EditText etName;
  @BindView(R.id.etEmail) EditText etEmail;
  @BindView(R.id.etPhone) EditText etPhone;
  @BindView(R.id.etAddress) EditText etAddress;
  @BindView(R.id.tvSkill) RegularTextView tvSkill;
  @BindView(R.id.etBirthday) EditText etBirthday;
  @BindView(R.id.spGender) Spinner spGender;

  @BindView(R.id.tvName) BoldTextView tvName;
  /**
   * Built in onViewCreated and connected with the activity's lifecycle; the autocomplete adapter
   * holds it only between onConnected and onConnectionSuspended.
   */
  private GoogleApiClient mGoogleApiClient;

  @BindView(R.id.starVendor) RatingBar starVendor;

  /**
   * Looked up the first time the address dialog opens, not in onViewCreated; mMap stays null until
   * onMapReady runs.
   */
  private SupportMapFragment mapFragment;
  private GoogleMap mMap;
  /**
   * Reassigned on every showAddress call, but the map only receives it when getCurrentLocMap runs.
   */
  private GoogleMap.OnCameraIdleListener onCameraIdleListener;

  @BindView(R.id.iv_profile) CircleImageView ivProfile;
  private PlaceArrayAdapter mPlaceArrayAdapter;
  private DatePickerDialog.OnDateSetListener datePicker;

  /**
   * address is the text shown in both address fields. currentCoordinate is the saved "lat,lng"
   * string. newCoordinate is a map pick that has not been committed yet and is cleared whenever
   * the address dialog closes.
   */
  private String address = null;
  private String currentCoordinate = null;
  private String newCoordinate = null;
  private Dialog dialog = null;
  private Dialog dialogChangePass = null;
  /**
   * Raw date string sent to the server and split on "-" by onBirthdayClicked, while etBirthday
   * shows a reformatted copy.
   */
  private String dateBirthday = "";
  /**
   * Kept so that a retry after a failed password change (cause 13) resends the same value without
   * reading the dialog again.
   */
  private String password;

  @BindView(R.id.tvBalance) LightTextView tvBalance;
  /**
   * Path of the last picked image, or "" until one is picked; both updateProfile and updatePhoto
   * send it.
   */
  private String mediaPath = "";

  private Animation animShow, animHide;

  @BindView(R.id.llEditProfile) LinearLayout llEditProfile;
  @BindView(R.id.llProfile) LinearLayout llProfile;

  Unbinder unbinder;

  @Override protected ProfilePresenter createPresenter() {
    return newPresenter();
  }

  /**
   * Protected and not final, so a subclass can override it to supply a different presenter.
   */
  protected ProfilePresenter newPresenter() {
    return new ProfilePresenter(getActivity(), this, sharedPref);
  }

  @Override public View onCreateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_profile, container, false);
    // The unbinder is kept so that onDestroyView can release the bound views.
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initAnimation();
    // enableAutoManage connects and disconnects the client along with the activity, and it reports
    // failures to onConnectionFailed.
    mGoogleApiClient = new GoogleApiClient.Builder(getActivity()).addApi(Places.GEO_DATA_API)
        .enableAutoManage(getActivity(), 0 , this)
        .addConnectionCallbacks(this)
        .build();

    // Starts with no bounds, no filter and no client; onConnected gives it the client before any
    // autocomplete query can run.
    mPlaceArrayAdapter = new PlaceArrayAdapter(getActivity(), android.R.layout.simple_list_item_1,
        null, null);

    // The result comes back through profileResponseSuccess, or through responseFailed with cause
    // 5.
    loadProfile();

    // The order of these options matters: profileResponseSuccess selects index 0 for "male" and 1
    // otherwise, and the save path maps the selected text back.
    ArrayAdapter<String> adapter =
        new ArrayAdapter<String>(getActivity(), R.layout.spinner_item_black,
            presenter.getGenderOptions());

    adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
    spGender.setAdapter(adapter);
    swipeRefresh.setOnRefreshListener(this);
  }

  private void loadProfile() {
    presenter.loadProfile(sharedPref.getId());
  }

  @Override public void onDestroyView() {
    // The loading dialog is dismissed before the views are unbound. The Places client's id 0 is
    // freed for the next view.
    DialogUtils.dissmisLoading();
    mGoogleApiClient.stopAutoManage(getActivity());
    unbinder.unbind();
    super.onDestroyView();
  }

  /**
   * Checks name, email presence, email format, phone, address and birthday in that order, and
   * stops at the first failure with a field error plus a toast. Birthday needs both the visible
   * text and the raw dateBirthday.
   */
  @OnClick(R.id.btnSimpan) public void onSimpanClicked() {
    if (isTextEmpty(etName)) {
      etName.setError(getResources().getString(R.string.fill_name));
      showToast("error", getResourceString(R.string.fill_name));
      return;
    }

    if (isTextEmpty(etEmail)) {
      etEmail.setError(getResources().getString(R.string.fill_email));
      showToast("error", getResourceString(R.string.fill_email));
      return;
    }

    if (!Helper.isEmailValid(getTrimmedText(etEmail))) {
      etEmail.setError(getResources().getString(R.string.email_not_valid));
      showToast("error", getResourceString(R.string.email_not_valid));
      return;
    }

    if (isTextEmpty(etPhone)) {
      etPhone.setError(getResources().getString(R.string.fill_phone));
      showToast("error", getResourceString(R.string.fill_phone));
      return;
    }

    if (isTextEmpty(etAddress)) {
      etAddress.setError(getResources().getString(R.string.fill_address));
      showToast("error", getResourceString(R.string.fill_address));
      return;
    }

    if (isTextEmpty(etBirthday) || TextUtils.isEmpty(dateBirthday)) {
      etBirthday.setError(getResourceString(R.string.fill_birthday));
      showToast("error", getResourceString(R.string.fill_birthday));
      return;
    }

    // Only the item text "Laki-laki" maps to "male" and any other selection to "female". An
    // uncommitted newCoordinate wins over currentCoordinate, and a missing Firebase id is sent as
    // "".
    presenter.updateProfile(sharedPref.getId(), getTrimmedText(etPhone), getTrimmedText(etEmail),
        spGender.getSelectedItem().toString().equals("Laki-laki") ? "male" : "female",
        dateBirthday, getTrimmedText(etAddress), newCoordinate != null ? newCoordinate
            : currentCoordinate,
        sharedPref.getRegidFirebase() != null ? sharedPref.getRegidFirebase() : "", mediaPath);
  }

  /**
   * Clears the countdown state stored in sharedPref, then cancels its alarm; the logout thread
   * calls this before clearing the session.
   */
  final void stopCountdown() {
    presenter.resetCountdown(sharedPref);
    presenter.cancelCountdownAlarm();
  }

  /**
   * The permission request and the GPS check are separate: the dialog opens whenever GPS is on,
   * and the permission outcome arrives later through permissionAllow or permissionDenied.
   */
  @OnClick(R.id.etAddress) public void onAddressClicked() {
    presenter.checkLocationPermission(getActivity());
    if (PermissionChecker.isGPSActive(getActivity())) {
      showAddress();
    } else {
      showToast("error", "Harap aktifkan GPS anda terlebih dahulu");
    }
  }

  private void showAddress() {
    // The dialog is built once and reused, so the listeners below are set again on each opening
    // and replace the previous ones.
    if (dialog == null) {
      dialog = new Dialog(getActivity());
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setContentView(R.layout.layout_change_address);
    }

    // getMapAsync is requested only once; onMapReady then stores mMap and centres it.
    if (mapFragment == null) {
      mapFragment = (SupportMapFragment) getActivity().getSupportFragmentManager()
          .findFragmentById(R.id.map);
      mapFragment.getMapAsync(this);
    }

    AutoCompleteTextView etAddressSearch = dialog.findViewById(R.id.etAlamat);

    // On a failed lookup the buffer is released and nothing changes. On success the first place
    // fills the search box and address, and the camera moves to it at zoom 16 only while GPS is
    // on.
    ResultCallback<PlaceBuffer>
        placeResultCallback = places -> {
          if (!places.getStatus().isSuccess()) {
            places.release();
            return;
          }

          final Place myPlace = places.get(0);
          Timber.d("Place address %s, latlong %s", myPlace.getAddress(), myPlace.getLatLng());
          etAddressSearch.setText(myPlace.getAddress());
          address = myPlace.getAddress().toString();

          if (PermissionChecker.isGPSActive(getActivity())) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(myPlace.getLatLng().latitude, myPlace.getLatLng().longitude), 16));
          } else {
            showToast("error",getResourceString(R.string.gps_not_active));
          }
          // The buffer is released on the success path as well, after its data has been copied
          // into the views and fields.
          places.release();
        };

    // Takes the place id of the tapped prediction and fetches the full place asynchronously;
    // placeResultCallback handles the result.
    AdapterView.OnItemClickListener autocompleteClickListener = (parent, view, position, id) -> {
      final String placeId = String.valueOf(mPlaceArrayAdapter.getItem(position).placeId);
      PendingResult<PlaceBuffer> placeResult = Places.GeoDataApi.getPlaceById(mGoogleApiClient, placeId);
      placeResult.setResultCallback(placeResultCallback);
    };

    // Each opening starts from the current address, including one set by an earlier camera move
    // that was cancelled.
    etAddressSearch.setText(address);
    etAddressSearch.setOnClickListener(v -> etAddressSearch.selectAll());
    dialog.findViewById(R.id.btnCancel).setOnClickListener(v -> dialog.cancel());
    dialog.findViewById(R.id.btnChangeAddress).setOnClickListener(v -> {
      etAddress.setText(address);
      // Copy the picked coordinate before cancel(), because cancel triggers the dismiss listener,
      // which clears newCoordinate. Without a camera move the coordinate stays.
      if (newCoordinate != null) currentCoordinate = newCoordinate;
      dialog.cancel();
    });
    // Runs on every close, whether cancelled or committed, so a map pick that was not committed
    // never reaches the next profile update.
    dialog.setOnDismissListener(dialog -> newCoordinate = null);

    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    dialog.show();

    // Reverse-geocodes the camera centre to at most one result. Only a result with a non-empty
    // first address line and country updates the search box, address and newCoordinate. An
    // IOException leaves all three as they were.
    this.onCameraIdleListener = () -> {
      LatLng latLng = mMap.getCameraPosition().target;
      Geocoder geocoder = new Geocoder(getActivity());

      try {
        List<Address> addressList =
            geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
        if (addressList != null && addressList.size() > 0) {
          String locality = addressList.get(0).getAddressLine(0);
          String country = addressList.get(0).getCountryName();
          if (locality != null && country != null && !locality.isEmpty() && !country.isEmpty()) {
            Timber.d("onCameraIdle %s, lat %s lng %s", locality, latLng.latitude,
                latLng.longitude);
            etAddressSearch.setText(locality);
            address = locality;
            // For example, a camera target of latitude -6.2 and longitude 106.8 is stored as
            // "-6.2,106.8", the same format getCurrentLocMap splits.
            newCoordinate = String.valueOf(latLng.latitude) + "," + String.valueOf(latLng.longitude);
          }
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    };

    etAddressSearch.setOnItemClickListener(autocompleteClickListener);
    etAddressSearch.setAdapter(mPlaceArrayAdapter);
  }

  private void showChangePassword(){
    // The dialog is built once; the save listener is set again on each opening.
    if(dialogChangePass==null){
      dialogChangePass=new Dialog(getActivity());
      dialogChangePass.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialogChangePass.setContentView(R.layout.layout_change_pass);
    }

    EditText etPassword = dialogChangePass.findViewById(R.id.etPassword);
    EditText etConfirmPassword = dialogChangePass.findViewById(R.id.etConfirmassword);

    dialogChangePass.findViewById(R.id.btnSimpan).setOnClickListener(view -> {
      // Both fields must be non-empty after trimming and must match. The value is stored before
      // the request for the cause 13 retry, and the dialog closes without waiting for the result.
      if (getTrimmedText(etPassword).equals("")|| getTrimmedText(etConfirmPassword).equals("")){
        showToast("error", getResourceString(R.string.fill_all_form));
      } else if (!getTrimmedText(etPassword).equals(getTrimmedText(etConfirmPassword))){
        showToast("error", getResourceString(R.string.password_doesnt_match));
      } else {
        password = getTrimmedText(etPassword);
        presenter.changePassword(sharedPref.getId(), getTrimmedText(etPassword), sharedPref.getRegidFirebase());
        dialogChangePass.dismiss();
      }
    });

    dialogChangePass.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    dialogChangePass.show();
  }


  /**
   * Requests the location permission again and centres on the saved coordinate; permissionAllow
   * repeats the centring once the map exists.
   */
  @Override public void onMapReady(GoogleMap googleMap) {
    mMap = googleMap;
    mMap.getUiSettings().setZoomControlsEnabled(true);
    mMap.getUiSettings().setZoomGesturesEnabled(true);
    presenter.checkLocationPermission(getActivity());
    getCurrentLocMap();
  }

  /**
   * Stops the refresh spinner and caches name and skill in sharedPref. It fills the read-only and
   * edit views, and it sets address, dateBirthday and currentCoordinate for later edits. A null
   * rate shows as 0 stars, and a null name shows the no-data string in the edit field.
   */
  @Override public void profileResponseSuccess(ProfileResponse response) {
    swipeRefresh.setRefreshing(false);
    sharedPref.setName(response.result.full_name);
    sharedPref.setSkill(response.result.skill);

    etName.setText(response.result.full_name != null ? response.result.full_name
        : getResourceString(R.string.no_data));
    starVendor.setRating(
        response.result.rate != null ? Float.parseFloat(response.result.rate) : 0.0f);
    etEmail.setText(response.result.email);
    etPhone.setText(response.result.phone_number);
    address = response.result.address;
    tvName.setText(response.result.full_name);

    etAddress.setText(address);
    tvSkill.setText(response.result.skill.toUpperCase());
    dateBirthday = response.result.birthday;
    etBirthday.setText(Helper.convertUglyDateToPretyDateWithYear(response.result.birthday));
    // Only the exact value "male" selects index 0; any other value selects 1.
    spGender.setSelection(response.result.gender.equals("male") ? 0 : 1);

    // The gcs_profile_picture address is used when present; otherwise a fixed base address plus
    // profile_picture is used.
    String pictUrl = response.result.gcs_profile_picture != null ? response.result.gcs_profile_picture : "https://files.example/deploy/file-server-sm/"+response.result.profile_picture;

    // With DiskCacheStrategy.NONE, Glide skips its disk cache, so each profile load fetches the
    // picture again.
    GlideApp.with(getActivity())
        .load(pictUrl).diskCacheStrategy(DiskCacheStrategy.NONE)
        .into(ivProfile);

    // The two coordinate entries are joined as "first,second" and then passed through
    // presenter.reverseLatLng. getCurrentLocMap reads the result as latitude first, then
    // longitude.
    currentCoordinate = String.valueOf(response.result.coordinates.get(0)) + "," + String.valueOf(response.result.coordinates.get(1));
    if (currentCoordinate != null) {
      currentCoordinate = presenter.reverseLatLng(currentCoordinate);
    }

    // The balance string is parsed as an int and then formatted; a null balance shows "Rp.0".
    tvBalance.setText(response.result.balance != null ? Helper.formatingNumber(Integer.parseInt(response.result.balance)) : "Rp.0");
    datePicker =
        (view, year, month, dayOfMonth) -> presenter.onDateChanged(view, year, month, dayOfMonth);
  }

  /**
   * Reloads the profile so the read-only views show the saved values, then switches back from the
   * edit panel.
   */
  @Override public void updateResponseSuccess(BaseResponse response) {
    showToast("success", getResourceString(R.string.success_update));
    loadProfile();
    llEditProfile.startAnimation(animHide);
    llEditProfile.setVisibility(View.GONE);
    llProfile.setVisibility(View.VISIBLE);
  }

  @Override public void updatePhotoSuccess(BaseResponse response) {
    showToast("success",getResourceString(R.string.success_change_photo));
  }

  @Override public void changePassSuccess(BaseResponse response) {
    showToast("success", getResourceString(R.string.success_update));
  }

  /**
   * A 403 on any request shows a toast and logs out before cause is checked. cause tells which
   * request failed. Code 5 on a profile load offers only an exit. Other errors show a dialog whose
   * positive button sends the same request again. Causes other than 5, 6, 13 and 14 are ignored.
   */
  @Override public void responseFailed(int cause, int code, String message) {

    if (code == 403) {
      showToast("error", getString(R.string.error_code_403));
      logout();
      return;
    }

    switch (cause) {
      // load profile request
      case 5:
        swipeRefresh.setRefreshing(false);
        if (code == 5) {
          showPositiveDialog(R.string.oops, R.string.error_code_05, R.string.exit,
              (Dialog dialog) -> {
                DialogUtils.loadLoading(getActivity());
                dialog.dismiss();
                logout();
              });
          return;
        }

        showErrorDialog(code, message, new CallbackDialog() {
          @Override public void onPositiveClick(Dialog dialog) {
            dialog.dismiss();
            loadProfile();
          }

          @Override public void onNegativeClick(Dialog dialog) {
            dialog.dismiss();
          }
        });

        break;

      // update profile request
      case 6:
        showErrorDialog(code, message, new CallbackDialog() {
          @Override public void onPositiveClick(Dialog dialog) {
            dialog.dismiss();
            // The retry rebuilds the request from the current fields, so any edits made after the
            // failure are included.
            presenter.updateProfile(sharedPref.getId(), getTrimmedText(etPhone),
                getTrimmedText(etEmail), spGender.getSelectedItem().toString().equals("Laki-laki") ? "male" : "female",
                dateBirthday, getTrimmedText(etAddress), newCoordinate != null ? newCoordinate
                    : currentCoordinate, sharedPref.getRegidFirebase() != null ? sharedPref.getRegidFirebase() : "", mediaPath);
          }

          @Override public void onNegativeClick(Dialog dialog) {
            dialog.dismiss();
          }
        });
        break;

      // change password request
      case 13:
        showErrorDialog(code, message, new CallbackDialog() {
          @Override public void onPositiveClick(Dialog dialog) {
            dialog.dismiss();
            presenter.changePassword(sharedPref.getId(), password, sharedPref.getRegidFirebase());
          }

          @Override public void onNegativeClick(Dialog dialog) {
            dialog.dismiss();
          }
        });
        break;

      // update photo request
      case 14:
        showErrorDialog(code, message, new CallbackDialog() {
          @Override public void onPositiveClick(Dialog dialog) {
            dialog.dismiss();
            presenter.updatePhoto(sharedPref.getId(), mediaPath);
          }

          @Override public void onNegativeClick(Dialog dialog) {
            dialog.dismiss();
          }
        });
        break;
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Shows the first picked image in the round view right away and uploads it. Case 14 in
    // responseFailed retries with the same mediaPath.
    if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
      mediaPath = ImagePicker.getFirstImageOrNull(data).getPath();
      Helper.displayImageRound(getActivity(), Uri.fromFile(new File(mediaPath)), ivProfile);
      presenter.updatePhoto(sharedPref.getId(), mediaPath);
    }
  }

  /**
   * fromFeatures is "gallery" or "location"; any other value is only logged.
   */
  @Override public void permissionDenied(@NonNull String fromFeatures, ArrayList<String> permisson) {
    switch (fromFeatures) {
      case "gallery":
        showToast("error", "Harap aktifkan permission " + permisson.toString());
        break;

      case "location":
        showToast("error", "Harap aktifkan GPS anda dan aktifkan permission lokasi terlebih dahulu");
        break;

      default:
        Timber.d("error");
    }
  }

  @Override public void permissionAllow(@NonNull String fromFeatures) {
    switch (fromFeatures) {
      case "gallery":
        // Lets the user pick a single image from folders, with the camera allowed; the result
        // arrives in onActivityResult.
        ImagePicker.create(this).returnMode(ReturnMode.ALL)
            .folderMode(true)
            .toolbarFolderTitle("Folder")
            .toolbarImageTitle("Pilih foto Profil")
            .toolbarArrowColor(getResources().getColor(R.color.white))
            .single()
            .showCamera(true)
            .imageDirectory(getResources().getString(R.string.app_name))
            .start();

        break;

      case "location":
        // Skipped while the map is not ready, because onMapReady centres the map on its own.
        if (mMap != null) {
          getCurrentLocMap();
        }
        break;

      default:
        Timber.d("error");
    }
  }

  /**
   * Called by the presenter after a date is picked. It shows the reformatted date and keeps the
   * raw one for saving and for the next picker.
   */
  @Override public void updateViewDate(String date) {
    etBirthday.setText(Helper.convertUglyDateToPretyDateWithYear(date));
    dateBirthday = date;
  }

  /**
   * Unlike the logout button, this path does not call stopCountdown. The confirm button is the
   * only way out of the dialog.
   */
  @Override public void forceLogout() {
    showPositiveDialog(R.string.title_logout, R.string.force_logout, R.string.login_again, (Dialog dialog) -> {
      DialogUtils.loadLoading(getActivity());
      // The clearing runs on a background thread. deleteInstanceId can throw IOException; if it
      // does, the steps after it are skipped and the loading dialog closes.
      Activity activity = getActivity();
      new Thread(() -> {
              try {
                dialog.dismiss();
                databaseHandler.deleteTableTransaction();
                FirebaseInstanceId.getInstance().deleteInstanceId();
                sharedPref.setLogin(false);
                sharedPref.setId(null);
                DialogUtils.dissmisLoading();
                activity.startActivity(new Intent(activity, LoginActivity.class));
                activity.finish();
              } catch (IOException e) {
                e.printStackTrace();
                DialogUtils.dissmisLoading();
              }
      }).start();
    });
  }

  @OnClick(R.id.btnPhoto)
  public void onPictureClicked(){
    presenter.requestGalleryPermission(getActivity());
  }

  @OnClick(R.id.etBirthday)
  public void onBirthdayClicked(){
    // An empty birthday passes -1 for year, month and day, so the presenter chooses the picker's
    // start date.
    if (dateBirthday == null || dateBirthday.trim().equals(""))
      presenter.showDatePicker(-1, -1, -1);
    else {
      String[] dateSegment = dateBirthday.split("-");
      // For example, "1990-07-15" becomes year 1990, month 6 (because the picker counts months
      // from 0) and day 15.
      presenter.showDatePicker(Integer.parseInt(dateSegment[0]), Integer.parseInt(dateSegment[1])-1, Integer.parseInt(dateSegment[2]));
    }
  }

  /**
   * Does nothing while currentCoordinate is null. Otherwise it attaches the idle listener before
   * moving the camera, so the move reverse-geocodes the saved spot. The blue location dot is
   * enabled only with location permission.
   */
  @SuppressLint("MissingPermission") private void getCurrentLocMap() {
    if (currentCoordinate != null) {
      String[] latlng = currentCoordinate.split(",");

      Timber.d("latitude %s, longitude %s", latlng[0], latlng[1]);
      mMap.setOnCameraIdleListener(onCameraIdleListener);
      mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
          new LatLng(Float.parseFloat(latlng[0]), Float.parseFloat(latlng[1])), 16));

      if (PermissionChecker.checkLocation(getActivity())){
        mMap.setMyLocationEnabled(true);
      }
    }
  }

  /**
   * While connected, the adapter can run autocomplete queries; setting it to null on suspension
   * stops them.
   */
  @Override public void onConnected(@Nullable Bundle bundle) {
    mPlaceArrayAdapter.setGoogleApiClient(mGoogleApiClient);
  }

  @Override public void onConnectionSuspended(int i) {
    mPlaceArrayAdapter.setGoogleApiClient(null);
  }

  @Override public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
  }

  @OnClick(R.id.tvEditProfile)
  public void onTvEditProfileClicked(){
    // The edit panel slides up while the read-only panel is hidden; onViewClicked and
    // updateResponseSuccess reverse this.
    llEditProfile.setVisibility(View.VISIBLE);
    llEditProfile.startAnimation(animShow);

    llProfile.setVisibility(View.GONE);
  }

  @OnClick(R.id.tvChangePass)
  public void onTvChangePassClicked(){
    showChangePassword();
  }

  @OnClick(R.id.tvPopup)
  public void onTvPopupClicked(){
    showToast("warning", getResourceString(R.string.feature_not_avalaible));
  }

  @OnClick(R.id.tvTopupHistory)
  public void onTvTopupHistoryClicked(){
    startActivity(new Intent(getActivity(), HistoryTopupActivity.class));
  }

  @OnClick(R.id.tvHistoryTransaction)
  public void onTvHistoryTransactionClicked(){
    startActivity(new Intent(getActivity(), HistoryTransactionActivity.class));
  }

  @OnClick(R.id.tvLogout)
  public void onTvLogoutClicked(){
    // After confirmation, this follows the same clearing as forceLogout on a background thread,
    // but stops the countdown first. An IOException from deleteInstanceId leaves the user logged
    // in and only closes the loading dialog.
    showWarningDialog(R.string.title_logout, getResources().getString(R.string.content_logout), R.string.yes, R.string.no,
        new CallbackDialog() {
          @Override public void onPositiveClick(Dialog dialog) {
            DialogUtils.loadLoading(getActivity());
            Activity activity = getActivity();
            new Thread(() -> {
              try {
                stopCountdown();
                dialog.dismiss();
                databaseHandler.deleteTableTransaction();
                FirebaseInstanceId.getInstance().deleteInstanceId();
                sharedPref.setLogin(false);
                sharedPref.setId(null);
                DialogUtils.dissmisLoading();
                activity.startActivity(new Intent(activity, LoginActivity.class));
                activity.finish();
              } catch (IOException e) {
                e.printStackTrace();
                DialogUtils.dissmisLoading();
              }
            }).start();


          }

          @Override public void onNegativeClick(Dialog dialog) {
            dialog.dismiss();
          }
        });
  }

  @OnClick(R.id.view) public void onViewClicked() {
    llEditProfile.startAnimation(animHide);
    llEditProfile.setVisibility(View.GONE);
    llProfile.setVisibility(View.VISIBLE);  }

  /**
   * Called from onViewCreated before any click can use animShow or animHide.
   */
  private void initAnimation(){
    animShow = AnimationUtils.loadAnimation( getActivity(), R.anim.slide_up_animation);
    animHide = AnimationUtils.loadAnimation( getActivity(), R.anim.slide_down_animation);
  }

  /**
   * The spinner stops in profileResponseSuccess or in the cause 5 branch of responseFailed.
   */
  @Override public void onRefresh() {
    loadProfile();
  }
}

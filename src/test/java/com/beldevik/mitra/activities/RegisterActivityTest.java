package com.beldevik.mitra.activities;

import static com.beldevik.mitra.ApiStandIn.call;
import static com.beldevik.mitra.ApiStandIn.waitFor;
import static com.beldevik.mitra.activities.detail.DetailPesananActivityTest.find;
import static com.beldevik.mitra.activities.detail.DetailPesananActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.TextView;

import com.beldevik.mitra.ApiStandIn;
import com.beldevik.mitra.R;
import com.beldevik.mitra.activities.login.LoginActivity;
import com.beldevik.mitra.activities.register.RegisterActivity;
import com.beldevik.mitra.activities.webview.WebViewActivity;
import com.beldevik.mitra.data.SharedPref;
import com.beldevik.mitra.utils.DialogUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * Installs the geocoder shadow for every test in this class, so no real geocoding service is ever
 * asked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RegisterActivityTest.PlaceAtEveryPoint.class)
public class RegisterActivityTest {
    /** The device's geocoder, knowing one address, which it gives for any point. */
    @Implements(Geocoder.class)
    public static class PlaceAtEveryPoint {
        /**
         * Static, so moveMapTo sets it before moving the camera and every geocoder call made
         * afterwards reads it. It keeps its value across tests until it is replaced.
         */
        public static Address address;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // The coordinates and maxResults are ignored; the answer is always a one-element list.
            return Collections.singletonList(address);
        }
    }

    @Rule
    public ApiStandIn api = new ApiStandIn();

    private final Application app = RuntimeEnvironment.getApplication();
    private RegisterActivity register;

    @Before
    public void openRegister() {
        // Granted before the activity is created, so its startup already finds the storage
        // permissions held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Gives the emulated device a fixed ANDROID_ID for these tests.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-register");
        SharedPref.getInstance(app).setRegidFirebase("fcm-new-vendor");
        register = Robolectric.setupActivity(RegisterActivity.class);
    }

    private void type(int id, String text) {
        ((TextView) register.findViewById(id)).setText(text);
    }

    /**
     * Returns the latest toast of the run. If the tap raised none, this is whatever toast came
     * before it.
     */
    private String toastAfterRegisterTap() {
        tap(((ViewGroup) register.findViewById(R.id.btnRegister)).getChildAt(0));
        return ShadowToast.getTextOfLatestToast();
    }

    /** The next screen started, past the permission requests the map makes. */
    private Intent nextScreen() {
        Intent intent;
        do {
            // Each call removes the intent it reads. The loop returns null once the queue is
            // empty.
            intent = shadowOf(register).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    private void pickPhoto() throws Exception {
        File photo = new File(app.getCacheDir(), "ktp.jpg");
        // Writes a real 64 by 48 JPEG into the cache directory, so the screen gets a decodable
        // image to upload.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        tap(register.findViewById(R.id.ivChangeProfile));
        ShadowActivity.IntentForResult chooser;
        // Discards earlier queued requests for a result until the GET_CONTENT chooser comes up.
        do {
            chooser = shadowOf(register).getNextStartedActivityForResult();
        } while (!Intent.ACTION_GET_CONTENT.equals(chooser.intent.getAction()));
        // Answers the chooser with the file's URI, as if the user had picked it.
        shadowOf(register).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    private void pickBirthday(int year, int month, int day) {
        tap(register.findViewById(R.id.etBirthday));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at zero, so (1990, 4, 17) is 17 May 1990, which the server later
        // stores as "1990-05-17".
        find(dialog.getWindow().getDecorView(), DatePicker.class).updateDate(year, month, day);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private GoogleMap moveMapTo(double lat, double lng, String addressLine) throws Exception {
        // The address line set here is what the registration form later shows in its address
        // field.
        Address address = new Address(new Locale("id", "ID"));
        address.setAddressLine(0, addressLine);
        address.setCountryName("Indonesia");
        PlaceAtEveryPoint.address = address;
        // A one-element array lets the callback lambda hand out the map it receives.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) register.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // getMapAsync delivers the map later, so the method waits before using it.
        waitFor(() -> map[0] != null);
        // Moving the camera leads the screen to look up the address for the new centre; the shadow
        // answers with the line set above.
        map[0].moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 16));
        return map[0];
    }

    @Test
    public void newVendorRegistersWithPhotoBirthdayAndTheMapsAddress() throws Exception {
        type(R.id.etName, "Citra Ayu");
        type(R.id.etEmail, "Citra@Mitra.test");
        type(R.id.etPhoneNumber, "081377778888");
        type(R.id.etKataSandi, "sandi123");
        type(R.id.etKonfirmKataSandi, "sandi123");
        pickPhoto();
        pickBirthday(1990, 4, 17);
        moveMapTo(-6.1754, 106.8272, "Jl. Medan Merdeka No. 1, Jakarta");
        assertEquals("Jl. Medan Merdeka No. 1, Jakarta", ((TextView) register.findViewById(R.id.etAlamat)).getText().toString());
        ((CheckBox) register.findViewById(R.id.cbAccept)).setChecked(true);
        toastAfterRegisterTap();

        // Waits for the success dialog, since the register request is answered later.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.bt_positive) != null);
        Dialog success = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.title_success_reg), ((TextView) success.findViewById(R.id.title)).getText().toString());
        success.findViewById(R.id.bt_positive).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreen().getComponent().getClassName());

        // The fcm_reg_id sent here is arbitrary; only the id, skill and token in the answer are
        // used.
        JsonObject login = call("POST", "auth/vendors/login", null, "email=citra@mitra.test&password_hash=sandi123&fcm_reg_id=x");
        String id = login.getAsJsonObject("result").get("_id").getAsString();
        assertEquals("ac service", login.getAsJsonObject("result").get("skill").getAsString());
        JsonObject vendor = call("GET", "vendors/" + id, login.get("token").getAsString(), null).getAsJsonObject("result");
        assertEquals("081377778888", vendor.get("phone_number").getAsString());
        assertEquals("1990-05-17", vendor.get("birthday").getAsString());
        assertEquals("Jl. Medan Merdeka No. 1, Jakarta", vendor.get("address").getAsString());
        // Coordinates are stored longitude first, then latitude: [106.8272, -6.1754].
        assertEquals(106.8272, vendor.getAsJsonArray("coordinates").get(0).getAsDouble(), 1e-9);
        assertEquals(-6.1754, vendor.getAsJsonArray("coordinates").get(1).getAsDouble(), 1e-9);
        // A newly registered vendor starts unverified.
        assertFalse(vendor.get("verified").getAsBoolean());
        // The stored picture URL must serve the upload: status 200 and a non-empty body.
        HttpURLConnection photo = (HttpURLConnection) new URL(vendor.get("gcs_profile_picture").getAsString()).openConnection();
        assertEquals(200, photo.getResponseCode());
        assertTrue(photo.getInputStream().readAllBytes().length > 0);
    }

    @Test
    public void withoutAStoredFixTheMapCentresOnTheDevicesNextOne() throws Exception {
        // Location permissions are granted before a fresh activity is created, so it starts with
        // them held.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        register = Robolectric.setupActivity(RegisterActivity.class);
        // Only the map is needed here; the starting point (0, 0) is then replaced by the simulated
        // fix.
        GoogleMap map = moveMapTo(0, 0, "Jl. Kebon Sirih 2");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-6.1862);
        fix.setLongitude(106.8341);
        shadowOf(locations).simulateLocation(fix);
        // Runs the main looper so the location update reaches the screen before the camera is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-6.1862, map.getCameraPosition().target.latitude, 1e-9);
    }

    @Test
    public void registerChecksRunInTheirOrder() throws Exception {
        // The checks run in this order: terms, matching passwords, name, email, valid email,
        // phone, password length, address, photo, birthday. Each step fixes one field so the next
        // message shows.
        assertEquals(app.getString(R.string.accept_term_first), toastAfterRegisterTap());
        ((CheckBox) register.findViewById(R.id.cbAccept)).setChecked(true);
        type(R.id.etKataSandi, "abc");
        // "abc" against an empty confirmation fails the match check before anything else is looked
        // at.
        assertEquals(app.getString(R.string.password_doesnt_match), toastAfterRegisterTap());
        type(R.id.etKonfirmKataSandi, "abc");
        assertEquals(app.getString(R.string.fill_name), toastAfterRegisterTap());
        type(R.id.etName, "Citra");
        assertEquals(app.getString(R.string.fill_email), toastAfterRegisterTap());
        type(R.id.etEmail, "citra@");
        assertEquals(app.getString(R.string.email_not_valid), toastAfterRegisterTap());
        type(R.id.etEmail, "citra@mitra.test");
        assertEquals(app.getString(R.string.fill_phone), toastAfterRegisterTap());
        // "0813" passes the phone check; the next failure is the password length, since "abc" is
        // too short.
        type(R.id.etPhoneNumber, "0813");
        assertEquals(app.getString(R.string.password_less), toastAfterRegisterTap());
        type(R.id.etKataSandi, "sandi123");
        type(R.id.etKonfirmKataSandi, "sandi123");
        assertEquals(app.getString(R.string.fill_address), toastAfterRegisterTap());
        type(R.id.etAlamat, "Jl. Kebon Sirih 2");
        assertEquals(app.getString(R.string.must_pick_photo), toastAfterRegisterTap());
        pickPhoto();
        // Text typed straight into the birthday field still ends in fill_birthday; the passing run
        // sets the date through pickBirthday.
        type(R.id.etBirthday, "17 Mei 1990");
        assertEquals(app.getString(R.string.fill_birthday), toastAfterRegisterTap());
        // No loading dialog exists, so none of the refused taps sent a request.
        assertNull(DialogUtils.loading);
    }

    @Test
    public void termsLinkOpensTheTermsFromRemoteConfig() {
        // The terms text holds "#" and "%", which the web view must show unchanged.
        SharedPref.getInstance(app).setMitraTnc("<p>Syarat mitra #1: komisi 10%</p>");
        tap(register.findViewById(R.id.tvTerm));
        Intent terms = nextScreen();
        assertEquals(WebViewActivity.class.getName(), terms.getComponent().getClassName());

        // Builds the web view screen from the intent the terms link started, to see what it loads.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, terms).setup().get();
        assertEquals("Syarat dan Ketentuan", ((TextView) page.findViewById(R.id.titleWithBack)).getText().toString());
        ShadowWebView web = shadowOf((android.webkit.WebView) page.findViewById(R.id.wvScreen));
        // Given as is, not as a URL, where "#" would end the page and "%" start an escape.
        assertEquals("<p>Syarat mitra #1: komisi 10%</p>", web.getLastLoadDataWithBaseURL().data);
    }
}

/*
 * Drives the profile screen inside a real MainActivity under Robolectric, with the ApiStandIn rule
 * as server, and checks both what the screen shows and what the server then holds. Each test first
 * calls openProfile, which signs a vendor in, starts MainActivity and keeps the ProfileFragment's
 * view in the profile field. After that, text, type and tap act on that view, while vendor reads
 * the stored record straight from the API. Saves are awaited through waitFor on the success toast
 * before the record is read, and dialogs are reached through the latest dialog shown.
 */
package com.beldevik.mitra.fragments;

import static com.beldevik.mitra.ApiStandIn.call;
import static com.beldevik.mitra.ApiStandIn.waitFor;
import static com.beldevik.mitra.activities.detail.DetailPesananActivityTest.answer;
import static com.beldevik.mitra.activities.detail.DetailPesananActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldevik.mitra.ApiStandIn;
import com.beldevik.mitra.R;
import com.beldevik.mitra.activities.RegisterActivityTest;
import com.beldevik.mitra.activities.history.transaction.HistoryTransactionActivity;
import com.beldevik.mitra.activities.login.LoginActivity;
import com.beldevik.mitra.activities.main.MainActivity;
import com.beldevik.mitra.activities.topup.history.HistoryTopupActivity;
import com.beldevik.mitra.data.DatabaseHandler;
import com.beldevik.mitra.data.SharedPref;
import com.beldevik.mitra.fragments.profile.ProfileFragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Locale;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The shadow from RegisterActivityTest is installed for every test here; the address in its static
 * field is what the map dialog turns a camera position into, so tests set it before opening that
 * dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RegisterActivityTest.PlaceAtEveryPoint.class)
public class ProfileFragmentTest {
    /**
     * Id of the vendor record that vendor() reads; the tests that sign in as budi expect their
     * saves to land in it, so it must be that account's id.
     */
    private static final String BUDI = "5d1a00000000000000000001";

    @Rule
    public ApiStandIn api = new ApiStandIn();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by openProfile; every helper below needs it to have run first.
     */
    private SharedPref pref;
    private MainActivity main;
    private View profile;

    /**
     * Signs in before the activity is created, so the screen starts with the session in place; if
     * no ProfileFragment is among the attached fragments, profile stays null and every helper
     * below fails with a NullPointerException.
     */
    private void openProfile(String email) throws Exception {
        pref = ApiStandIn.signIn(email, "rahasia123");
        main = Robolectric.setupActivity(MainActivity.class);
        // Only fragments already added when setupActivity returns are searched; if there were
        // several ProfileFragments, the last one found would win.
        for (android.support.v4.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ProfileFragment) profile = fragment.getView();
        }
    }

    private String text(int id) {
        // Fails with a ClassCastException if the id is not a TextView in the profile view.
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly, with no focus or key events, so only what the save step reads from
     * the field is tested.
     */
    private void type(int id, String value) {
        ((TextView) profile.findViewById(id)).setText(value);
    }

    private JsonObject vendor() throws Exception {
        // Reads the stored record with the signed-in token, so it reflects what the server saved
        // rather than what the screen shows; the fields sit under result.
        return call("GET", "vendors/" + BUDI, pref.getToken(), null).getAsJsonObject("result");
    }

    @Test
    public void theProfileLoadsAndSavesWithAnAddressFromTheMap() throws Exception {
        openProfile("budi@mitra.test");
        // The profile fills in asynchronously, so the name is awaited before anything else is
        // read.
        waitFor(() -> text(R.id.tvName).equals("Budi Santoso"));
        assertEquals("Rp 150.000", text(R.id.tvBalance));
        assertEquals("AC SERVICE", text(R.id.tvSkill));
        // Loading the profile also copies the name into SharedPref.
        assertEquals("Budi Santoso", pref.getName());

        tap(profile.findViewById(R.id.tvEditProfile));
        // The edit link opens the edit panel, and a successful save hides it again.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.llEditProfile).getVisibility());
        type(R.id.etPhone, "081299990000");
        Address address = new Address(new Locale("id", "ID"));
        address.setAddressLine(0, "Jl. Senopati No. 8, Jakarta");
        address.setCountryName("Indonesia");
        // Set before the dialog opens, so the address it looks up for the camera position is this
        // one.
        RegisterActivityTest.PlaceAtEveryPoint.address = address;
        tap(profile.findViewById(R.id.etAddress));
        // A one-element array, because the lambda can only write into an effectively final holder;
        // getMapAsync reports the map later, hence the wait.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) main.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        waitFor(() -> map[0] != null);
        // The camera target is latitude -6.2297, longitude 106.8095; the dialog takes its point
        // from here, and the server later stores it.
        map[0].moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(-6.2297, 106.8095), 16));
        Dialog addressDialog = ShadowDialog.getLatestDialog();
        // The button id marks a container, and the clickable view is its first child, as in the
        // other dialogs in these tests.
        tap(((ViewGroup) addressDialog.findViewById(R.id.btnChangeAddress)).getChildAt(0));
        assertEquals("Jl. Senopati No. 8, Jakarta", text(R.id.etAddress));
        tap(profile.findViewById(R.id.btnSimpan));

        // Once the success toast shows, the record holds the phone and address as typed and stores
        // coordinates longitude first, so index 0 is 106.8095 and index 1 is -6.2297, compared to
        // within 1e-9.
        waitFor(() -> app.getString(R.string.success_update).equals(ShadowToast.getTextOfLatestToast()));
        JsonObject vendor = vendor();
        assertEquals("081299990000", vendor.get("phone_number").getAsString());
        assertEquals("Jl. Senopati No. 8, Jakarta", vendor.get("address").getAsString());
        assertEquals(106.8095, vendor.getAsJsonArray("coordinates").get(0).getAsDouble(), 1e-9);
        assertEquals(-6.2297, vendor.getAsJsonArray("coordinates").get(1).getAsDouble(), 1e-9);
        assertEquals(View.GONE, profile.findViewById(R.id.llEditProfile).getVisibility());

        // A point the geocoder has no address line for changes nothing, so the stored coordinate
        // is saved again.
        ShadowToast.reset();
        // The toast was reset just above so that the next wait cannot pass on the first save's
        // toast; this Address has no address line set.
        RegisterActivityTest.PlaceAtEveryPoint.address = new Address(new Locale("id", "ID"));
        tap(profile.findViewById(R.id.tvEditProfile));
        tap(profile.findViewById(R.id.etAddress));
        map[0].moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(-6.3, 106.9), 16));
        tap(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.btnChangeAddress)).getChildAt(0));
        tap(profile.findViewById(R.id.btnSimpan));
        waitFor(() -> app.getString(R.string.success_update).equals(ShadowToast.getTextOfLatestToast()));
        // Longitude is still the first save's 106.8095, not the 106.9 the camera moved to.
        assertEquals(106.8095, vendor().getAsJsonArray("coordinates").get(0).getAsDouble(), 1e-9);
    }

    @Test
    public void saveChecksRunInTheirOrder() throws Exception {
        openProfile("budi@mitra.test");
        waitFor(() -> text(R.id.tvName).equals("Budi Santoso"));
        // Each row names a field, the value typed into it and the string resource of the toast
        // expected next, so fixing one check exposes the next. For example, row two gives the name
        // Budi and, with email still empty, expects fill_email. The fifth row shows that a
        // four-digit phone such as 0812 passes the phone check.
        String[][] steps = {{"etName", "", "fill_name"}, {"etName", "Budi", "fill_email"},
                {"etEmail", "budi@", "email_not_valid"}, {"etEmail", "budi@mitra.test", "fill_phone"},
                {"etPhone", "0812", "fill_address"}};
        // The later fields are emptied first so that, once a row's field passes, the very next
        // check fails and its toast can be matched.
        type(R.id.etEmail, "");
        type(R.id.etPhone, "");
        type(R.id.etAddress, "");
        for (String[] step : steps) {
            // Ids and strings are looked up by name; a misspelt name gives 0, which makes the find
            // or getString fail.
            type(app.getResources().getIdentifier(step[0], "id", app.getPackageName()), step[1]);
            tap(profile.findViewById(R.id.btnSimpan));
            assertEquals(app.getString(app.getResources().getIdentifier(step[2], "string", app.getPackageName())),
                    ShadowToast.getTextOfLatestToast());
        }
        type(R.id.etAddress, "Jl. Sudirman No. 1");
        // Birthday is checked after address: with the address filled, emptying it gives
        // fill_birthday.
        type(R.id.etBirthday, "");
        tap(profile.findViewById(R.id.btnSimpan));
        assertEquals(app.getString(R.string.fill_birthday), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnverifiedVendorIsToldSoAndLoggedOut() throws Exception {
        // andi's account is expected to be unverified; answer confirms the oops dialog with its
        // positive button and returns that dialog.
        openProfile("andi@mitra.test");
        Dialog unverified = answer(R.string.oops, R.id.bt_positive);
        assertEquals(app.getString(R.string.error_code_05), ((TextView) unverified.findViewById(R.id.content)).getText().toString());
        waitFor(() -> !pref.isLogin());
        // LoginActivity is started from the application context, so the application's
        // started-activity queue is read, not the activity's.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePasswordDialogChecksItsFieldsAndChangesThePassword() throws Exception {
        openProfile("budi@mitra.test");
        tap(profile.findViewById(R.id.tvChangePass));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The save control is the first child of the btnSimpan container inside the dialog.
        View save = ((ViewGroup) dialog.findViewById(R.id.btnSimpan)).getChildAt(0);
        tap(save);
        // Empty fields fail first with fill_all_form; a mismatch between the two passwords is
        // checked after that.
        assertEquals(app.getString(R.string.fill_all_form), ShadowToast.getTextOfLatestToast());
        ((TextView) dialog.findViewById(R.id.etPassword)).setText("baru1234");
        ((TextView) dialog.findViewById(R.id.etConfirmassword)).setText("baru12345");
        tap(save);
        assertEquals(app.getString(R.string.password_doesnt_match), ShadowToast.getTextOfLatestToast());
        ((TextView) dialog.findViewById(R.id.etConfirmassword)).setText("baru1234");
        tap(save);

        waitFor(() -> app.getString(R.string.success_update).equals(ShadowToast.getTextOfLatestToast()));
        // Logging in directly with the new password and getting code 200 shows that the server
        // took the change, not just that the toast appeared.
        assertEquals(200, call("POST", "auth/vendors/login", null,
                "email=budi@mitra.test&password_hash=baru1234&fcm_reg_id=x").get("code").getAsInt());
    }

    @Test
    public void aNewPhotoIsUploaded() throws Exception {
        // Storage permissions are granted before the screen opens, so the photo button goes
        // straight to the picker.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        openProfile("budi@mitra.test");
        File photo = new File(app.getCacheDir(), "wajah.jpg");
        // A plain 80×80 JPEG, written through desktop ImageIO, gives the picker a real file to
        // return.
        ImageIO.write(new BufferedImage(80, 80, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        tap(profile.findViewById(R.id.btnPhoto));
        ShadowActivity.IntentForResult chooser;
        // Other for-result starts may come first and are skipped until the GET_CONTENT chooser
        // appears; if it never came, the queue would give null and chooser.intent would throw.
        do {
            chooser = shadowOf(main).getNextStartedActivityForResult();
        } while (!Intent.ACTION_GET_CONTENT.equals(chooser.intent.getAction()));
        // A file Uri is handed back, which the ImagePicker stub passes on as a path without
        // copying.
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // The presenter reports the upload as a profile update, which reloads the profile.
        waitFor(() -> app.getString(R.string.success_update).equals(ShadowToast.getTextOfLatestToast()));
        // The stored picture URL points under BASE_URL plus uploads/.
        assertTrue(vendor().get("gcs_profile_picture").getAsString().startsWith(ApiStandIn.BASE_URL + "uploads/"));
    }

    @Test
    public void theLinksOpenTheHistoriesAndLogoutClearsTheSession() throws Exception {
        openProfile("budi@mitra.test");
        tap(profile.findViewById(R.id.tvPopup));
        // The popup link only reports that the feature is unavailable.
        assertEquals(app.getString(R.string.feature_not_avalaible), ShadowToast.getTextOfLatestToast());
        tap(profile.findViewById(R.id.tvTopupHistory));
        // Each history link starts its activity from MainActivity.
        assertEquals(HistoryTopupActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap(profile.findViewById(R.id.tvHistoryTransaction));
        assertEquals(HistoryTransactionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Seeds every piece of order state that logout must clear: a stored transaction id, the
        // running transaction and a countdown an hour ahead (3600000 ms).
        DatabaseHandler.getInstance(app).saveTransactionId("5d1d00000000000000000001");
        pref.setRunningIdTransaction("5d1d00000000000000000003");
        pref.setFinishCountdownOrder(System.currentTimeMillis() + 3600000L);
        tap(profile.findViewById(R.id.tvLogout));
        // Logout asks for confirmation before doing anything.
        answer(R.string.title_logout, R.id.bt_positive);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Afterwards the session, the countdown (back to 0) and the stored transactions are all
        // gone.
        assertEquals(false, pref.isLogin());
        assertEquals(null, pref.getId());
        assertEquals(0, pref.getFinishCountdownOrder());
        assertTrue(DatabaseHandler.getInstance(app).getListTransaction().isEmpty());
    }
}

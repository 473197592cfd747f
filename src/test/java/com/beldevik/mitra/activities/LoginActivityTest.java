/*
 * Drives the login screen under Robolectric against the ApiStandIn rule, which serves the vendor
 * API for each test. Each test types into the id and password fields that openLogin looks up. It
 * then taps the button through tapLogin. After that it either waits for the next started activity
 * and checks the session saved in SharedPref, or reads the message the screen shows in a toast or
 * dialog. dialogContent has to wait, because the dialog appears only once the request has been
 * answered.
 */
package com.beldevik.mitra.activities;

import static com.beldevik.mitra.ApiStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldevik.mitra.ApiStandIn;
import com.beldevik.mitra.R;
import com.beldevik.mitra.activities.login.LoginActivity;
import com.beldevik.mitra.activities.main.MainActivity;
import com.beldevik.mitra.data.SharedPref;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public ApiStandIn api = new ApiStandIn();

    private final Application app = RuntimeEnvironment.getApplication();
    private LoginActivity login;
    private TextView id;
    private TextView password;

    @Before
    public void openLogin() {
        // Stored before the activity is created, so an FCM registration id is already in
        // SharedPref when a login is sent.
        SharedPref.getInstance(app).setRegidFirebase("fcm-login");
        login = Robolectric.setupActivity(LoginActivity.class);
        id = login.findViewById(R.id.etIdTeknisi);
        password = login.findViewById(R.id.etKataSandi);
    }

    /**
     * The tap goes to the first child of the btnLogin group, not to the group found by id.
     */
    private void tapLogin() {
        ((ViewGroup) login.findViewById(R.id.btnLogin)).getChildAt(0).performClick();
    }

    private String dialogContent() throws InterruptedException {
        // Waits until the newest dialog is showing and has its content view. Reading it sooner
        // could pick up an earlier dialog or one not yet inflated.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.content) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString();
    }

    @Test
    public void loginSavesTheSessionAndOpensTheMainScreen() throws Exception {
        // The id has surrounding spaces and capitals, and it must still lead to a successful
        // login.
        id.setText("  Budi@Mitra.test ");
        password.setText("rahasia123");
        tapLogin();

        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        SharedPref pref = SharedPref.getInstance(app);
        assertTrue(pref.isLogin());
        assertEquals("5d1a00000000000000000001", pref.getId());
        assertEquals("ac service", pref.getSkill());
        // Proves the saved token is live: an authenticated vendor request with it must come back
        // with code 200.
        assertEquals(200, ApiStandIn.call("GET", "vendors/" + pref.getId(), pref.getToken(), null).get("code").getAsInt());
    }

    @Test
    public void emptyFieldsAreRefusedOneAtATimeWithoutARequest() {
        // With both fields empty, only the id is flagged and the password keeps no error, so the
        // checks stop at the first failure.
        tapLogin();
        assertEquals(app.getString(R.string.fill_id_teknisi), ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.fill_id_teknisi), id.getError().toString());
        assertNull(password.getError());

        id.setText("budi@mitra.test");
        // A password of spaces only is refused as if it were empty.
        password.setText("   ");
        tapLogin();
        assertEquals(app.getString(R.string.fill_password), ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.fill_password), password.getError().toString());
        // No loading dialog was ever created, which shows that neither refused tap sent a request.
        assertNull(com.beldevik.mitra.utils.DialogUtils.loading);
    }

    @Test
    public void serverMessagesAreShownInTheVendorsWords() throws Exception {
        id.setText("nobody@mitra.test");
        password.setText("rahasia123");
        tapLogin();
        assertEquals("ID / Email yang anda masukkan tidak terdaftar atau salah", dialogContent());
        // Closes the first dialog so that dialogContent reads the dialog raised by the second
        // attempt.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_negative).performClick();

        id.setText("budi@mitra.test");
        password.setText("salah123");
        tapLogin();
        assertEquals("Kata sandi yang anda masukkan salah", dialogContent());
        assertTrue(shadowOf(login).peekNextStartedActivity() == null);
    }

    @Test
    public void aFailedRequestOffersARetryThatLogsIn() throws Exception {
        api.stop();
        id.setText("budi@mitra.test");
        password.setText("rahasia123");
        tapLogin();
        assertEquals(app.getString(R.string.error_code_404), dialogContent());

        // Restarted before the retry tap, so the repeated request reaches the server and the login
        // goes through.
        api.start();
        Dialog retry = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.try_again), ((TextView) retry.findViewById(R.id.bt_positive)).getText().toString());
        retry.findViewById(R.id.bt_positive).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}

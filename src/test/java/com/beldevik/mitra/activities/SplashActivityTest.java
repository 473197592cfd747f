package com.beldevik.mitra.activities;

import static com.beldevik.mitra.ApiStandIn.call;
import static com.beldevik.mitra.ApiStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.beldevik.mitra.ApiStandIn;
import com.beldevik.mitra.R;
import com.beldevik.mitra.activities.login.LoginActivity;
import com.beldevik.mitra.activities.main.MainActivity;
import com.beldevik.mitra.activities.detail.DetailPesananActivityTest;
import com.beldevik.mitra.activities.splash.SplashActivity;
import com.beldevik.mitra.data.SharedPref;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private static final String BUDI = "5d1a00000000000000000001";

    @Rule
    public ApiStandIn api = new ApiStandIn();

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent routeOf(SplashActivity splash) throws InterruptedException {
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void freshInstallRecordsTheDeviceFetchesConfigAndRoutesToLogin() throws Exception {
        // A fixed ANDROID_ID, by which the device's meta record is looked up at the end.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // A device check that fails is tried again.
        api.stop();
        // With the server down, the device check fails and the screen offers a retry; retry()
        // waits for that dialog.
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        Dialog retry = DetailPesananActivityTest.retry();
        api.start();
        retry.findViewById(R.id.bt_positive).performClick();

        assertEquals(LoginActivity.class.getName(), routeOf(splash).getComponent().getClassName());
        SharedPref pref = SharedPref.getInstance(app);
        // The first-run flag is cleared once the first start has gone through.
        assertFalse(pref.isFirst());
        assertEquals("2.1.3", pref.getLatestVname());
        assertTrue(pref.getMitraTnc().contains("Syarat dan Ketentuan Mitra"));
        assertEquals("3", pref.getPlumbingMaxHour());
        JsonObject meta = call("GET", "metas?uuid=device-1", null, null).getAsJsonArray("result").get(0).getAsJsonObject();
        assertEquals("2.1.3", meta.get("app_version").getAsString());
        assertEquals("vendor", meta.get("app_type").getAsString());
    }

    @Test
    public void storedSessionSendsTheFcmTokenAndRoutesToTheMainScreen() throws Exception {
        SharedPref pref = ApiStandIn.signIn("budi@mitra.test", "rahasia123");
        // The token is kept before the FCM id changes, to query the vendor record afterwards.
        String token = pref.getToken();
        pref.setRegidFirebase("fcm-after-restart");
        // These values mimic a device that has run before, so the splash meets a returning
        // session.
        pref.setIsFirst(false);
        pref.setLatestVname("2.1.3");
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);

        assertEquals(MainActivity.class.getName(), routeOf(splash).getComponent().getClassName());
        JsonObject vendor = call("GET", "vendors/" + BUDI, token, null).getAsJsonObject("result");
        // The server's record now holds the new FCM id, which shows the splash sent it.
        assertEquals("fcm-after-restart", vendor.get("fcm_reg_id").getAsString());
    }

    @Test
    public void blacklistedDeviceGetsTheBlacklistDialogAndTheAppCloses() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "blocked-device-0001");
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);

        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.blacklist_message),
                ((TextView) dialog.findViewById(R.id.tvDescription)).getText().toString());
        ((android.view.ViewGroup) dialog.findViewById(R.id.btnAction)).getChildAt(0).performClick();
        assertTrue(splash.isFinishing());
        // Nothing was started: the app closes instead of routing anywhere.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }
}

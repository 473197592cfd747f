/*
 * Drives the whole app under Robolectric in one long test. It starts each activity the app asks to
 * open, advances the main looper in 100 ms steps, and prints the visible texts, dialogs and latest
 * toast whenever they change. It stops once eight seconds of real time pass with no new text and
 * no new activity. When LOGIN is set, it fills and submits the login form each time LoginActivity
 * appears.
 */
package com.beldevik.mitra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's host for start.sh (not a test: surefire runs it only by name). It starts the
 * manifest's launcher activity as Android does, runs the main looper on, starts each activity the
 * app asks for, and prints each screen's name and texts. With LOGIN=email:password it types them
 * into the login screen and taps the button, as a vendor would.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /**
     * Wall-clock quiet period; any text change or new activity start restarts it.
     */
    private static final Duration QUIET = Duration.ofSeconds(8);

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Gives the app a fixed device id to read through Settings.Secure.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-host");
        String login = System.getenv("LOGIN");
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        String shown = "";
        long lastChange = System.currentTimeMillis();
        while (System.currentTimeMillis() - lastChange < QUIET.toMillis()) {
            // An intent with no component, or no intent after the first pass, starts nothing.
            if (intent != null && intent.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                // setup runs the activity through create, start, resume and visible; the new
                // activity replaces the printed screen, and the old one is left as it is.
                screen = Robolectric.buildActivity(type, intent).setup().get();
                System.out.println("== " + type.getSimpleName());
                if (login != null && type.getSimpleName().equals("LoginActivity")) typeLogin(screen, login);
            }
            // Advances the looper's clock 100 ms, then sleeps 20 ms of real time so request
            // threads can post results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            String now = texts(screen);
            if (!now.equals(shown)) {
                System.out.print(now);
                shown = now;
                lastChange = System.currentTimeMillis();
            }
            // Takes only the next started activity, so several starts are handled one per pass.
            intent = shadowOf(app).getNextStartedActivity();
            // A new activity counts as activity even before its text is printed.
            if (intent != null) lastChange = System.currentTimeMillis();
        }
    }

    private static void typeLogin(Activity screen, String login) {
        String[] parts = login.split(":", 2);
        ((EditText) screen.findViewById(R.id.etIdTeknisi)).setText(parts[0]);
        ((EditText) screen.findViewById(R.id.etKataSandi)).setText(parts[1]);
        ((ViewGroup) screen.findViewById(R.id.btnLogin)).getChildAt(0).performClick();
    }

    private static String texts(Activity screen) {
        StringBuilder out = new StringBuilder();
        collect(screen.getWindow().getDecorView(), out);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only dialogs still showing are printed, each under a [dialog] marker.
            if (dialog.isShowing()) collect(dialog.getWindow().getDecorView(), out.append("  [dialog]\n"));
        }
        // The latest toast stays reported until another one replaces it.
        if (ShadowToast.getTextOfLatestToast() != null) out.append("  [toast] ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is not VISIBLE hides its whole subtree, so none of its children are printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            TextView text = (TextView) view;
            // A password field shows its dots, not the password.
            out.append("  ").append(text.getTransformationMethod() == null ? text.getText()
                    : text.getTransformationMethod().getTransformation(text.getText(), text)).append('\n');
        }
        // Walks children depth-first, so texts print in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}

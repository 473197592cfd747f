/*
 * Exercises the push, order-timer, alert and work-countdown parts under Robolectric. Services are
 * built and fed intents by hand, and the main looper is idled by set spans of virtual time, so
 * five-minute timers run at once. An Events subscriber on the default EventBus records the keys of
 * every Bundle posted; because that bus is process-wide, the subscriber is unregistered after each
 * test. Orders are kept in DatabaseHandler's transaction list, which the tests seed and read to
 * see which timers removed what.
 */
package com.beldevik.mitra.services;

import static com.beldevik.mitra.ApiStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;

import com.beldevik.mitra.ApiStandIn;
import com.beldevik.mitra.activities.detail.DetailPesananActivity;
import com.beldevik.mitra.activities.detail.warning.WarningOrderActivity;
import com.beldevik.mitra.data.DatabaseHandler;
import com.beldevik.mitra.data.SharedPref;
import com.beldevik.mitra.receivers.CountDownReceiver;
import com.google.firebase.iid.FirebaseInstanceId;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PushAndCountdownTest {
    @Rule
    public ApiStandIn api = new ApiStandIn();

    private final Application app = RuntimeEnvironment.getApplication();
    private final Events events = new Events();

    /** What the screens hear on the event bus. */
    public static class Events {
        /**
         * Keys accumulate in posting order and are never cleared, so assertions compare the whole
         * history since registering.
         */
        final List<String> keys = new ArrayList<>();

        @Subscribe
        public void onEvent(Bundle bundle) {
            keys.addAll(bundle.keySet());
        }
    }

    @After
    public void unregister() {
        // Only some tests register, and the check keeps the others from unregistering a subscriber
        // that was never added.
        if (EventBus.getDefault().isRegistered(events)) EventBus.getDefault().unregister(events);
    }

    private static <T extends Service> T start(Class<T> type, Intent intent) {
        // create() runs only onCreate, so onStartCommand is called directly with start id 1; later
        // commands on the returned instance use 2.
        T service = Robolectric.buildService(type, intent).create().get();
        service.onStartCommand(intent, 0, 1);
        return service;
    }

    private Intent openedBy(Notification notification) {
        // The intent the notification's tap would launch, read from its PendingIntent.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void aPushMessageNotifiesAndOpensTheOrderOrItsWarningPagesFirst() {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Shaped like a raw FCM delivery: the data pairs are extras, and the notification title
        // and body sit under gcm.notification keys.
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("transaction_id", "t-42")
                .putExtra("address", "Jl. Kebon Sirih 2, Jakarta")
                .putExtra("gcm.notification.title", "Pesanan baru").putExtra("gcm.notification.body", "Cuci AC");
        start(FCMMessagingService.class, push);
        Notification order = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Pesanan baru", order.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(DetailPesananActivity.class.getName(), openedBy(order).getComponent().getClassName());
        assertEquals("t-42", openedBy(order).getStringExtra("transaction_id"));

        // Emptying the list makes get(0) below the new notification again.
        notifications.cancelAll();
        // putExtra changes the same intent, so this is the first push plus notif_type
        // notifWarning, which routes to the warning page instead of the order detail.
        start(FCMMessagingService.class, push.putExtra("notif_type", "notifWarning"));
        Notification warning = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(WarningOrderActivity.class.getName(), openedBy(warning).getComponent().getClassName());
        assertEquals("t-42", openedBy(warning).getStringExtra("transaction_id"));
    }

    @Test
    public void anIncomingOrderIsStoredAlertedAndGivenFiveMinutes() {
        // A warning about an order is stored and alerted, but opens no order window.
        assertEquals(List.of(".services.VibrateService notifWarning null"), received("t-6", "notifWarning"));
        // Only new_order also starts ActionOrderService, which gets the id but no type;
        // VibrateService gets the type but no id.
        assertEquals(List.of(".services.ActionOrderService null t-7", ".services.VibrateService new_order null"),
                received("t-7", "new_order"));
        DatabaseHandler db = DatabaseHandler.getInstance(app);
        // Both pushes are stored, the warning included, in arrival order.
        assertEquals(List.of("t-6", "t-7"), db.getListTransaction());

        EventBus.getDefault().register(events);
        // Starting the window for t-7 posts one Bundle keyed new_order.
        ActionOrderService windows = start(ActionOrderService.class, new Intent(app, ActionOrderService.class).putExtra("transaction_id", "t-7"));
        assertEquals(List.of("new_order"), events.keys);
        // An order a minute later gets five minutes of its own.
        db.saveTransactionId("t-8");
        // One virtual minute later, t-8 gets its own window through a second command on the same
        // service.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        windows.onStartCommand(new Intent(app, ActionOrderService.class).putExtra("transaction_id", "t-8"), 0, 2);
        // Four more minutes make five for t-7, so order_timeout is posted and t-7 is removed,
        // while t-8, at four minutes, stays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertEquals(List.of("new_order", "new_order", "order_timeout"), events.keys);
        assertEquals(List.of("t-6", "t-8"), db.getListTransaction());
        // The last minute completes t-8's five; t-6 never had a window, so nothing removes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(List.of("t-6"), db.getListTransaction());
    }

    /** The services a push of this type about this order starts, sorted. */
    private List<String> received(String id, String type) {
        // Sent to the app's own package as a GCM receive broadcast; idling the main looper
        // delivers it and lets the receiver start its services.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("transaction_id", id).putExtra("notif_type", type));
        shadowOf(Looper.getMainLooper()).idle();
        List<String> started = new ArrayList<>();
        // Drains the started-service queue; each entry is the short class name, notif_type and
        // transaction_id, with null where an extra is absent.
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(service.getComponent().getShortClassName() + " " + service.getStringExtra("notif_type")
                    + " " + service.getStringExtra("transaction_id"));
        }
        // Sorting keeps the check independent of the order in which the services were started.
        started.sort(null);
        return started;
    }

    @Test
    public void theTimeoutClearsNotificationsOnlyForAnOrderStillStored() {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification posted beforehand shows whether a timeout clears notifications.
        notifications.notify(1, new Notification());
        DatabaseHandler.getInstance(app).saveTransactionId("t-other");
        // t-gone was never stored, so its timeout leaves both the notification and the stored
        // t-other alone.
        start(ActionOrderService.class, new Intent(app, ActionOrderService.class).putExtra("transaction_id", "t-gone"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals(1, shadowOf(notifications).size());
        assertEquals(List.of("t-other"), DatabaseHandler.getInstance(app).getListTransaction());

        start(ActionOrderService.class, new Intent(app, ActionOrderService.class).putExtra("transaction_id", "t-other"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        // For a stored order, the timeout cancels every notification, not only its own, and
        // removes the order.
        assertEquals(0, shadowOf(notifications).size());
        assertTrue(DatabaseHandler.getInstance(app).getListTransaction().isEmpty());
    }

    @Test
    public void aWarningVibratesShortlyAndAnOrderRingsAndVibrates() {
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // The raw order sound is given a 200 ms length with no preparation delay, since the shadow
        // player needs media info for a source before it can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("android.resource://" + app.getPackageName() + "/raw/order")),
                new ShadowMediaPlayer.MediaInfo(200, 0));
        start(VibrateService.class, new Intent(app, VibrateService.class).putExtra("notif_type", "notifWarning"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A warning vibrates once for 500 ms; the further five seconds let it finish before the
        // order part starts.
        assertEquals(500, shadowOf(vibrator).getMilliseconds());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        VibrateService order = start(VibrateService.class, new Intent(app, VibrateService.class).putExtra("notif_type", "new_order"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1000, shadowOf(vibrator).getMilliseconds());
        // A second order replaces the first one's alert, so stopping ends them both.
        order.onStartCommand(new Intent(app, VibrateService.class).putExtra("notif_type", "new_order"), 0, 2);
        order.onDestroy();
        // A 1 ms vibration marks the moment after onDestroy; still reading 1 four seconds later
        // shows that neither order alert vibrated again.
        vibrator.vibrate(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void theWorkAlarmRenewsTheFinishTimeCountsAndRearms() {
        SharedPref pref = SharedPref.getInstance(app);
        // Starts at iteration 1, so the increment to 2 can be seen.
        pref.setIterationCountdown(1);
        // The receiver starts CountdownService, which the queue then yields.
        new CountDownReceiver().onReceive(app, new Intent(app, CountDownReceiver.class));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(CountdownService.class.getName(), service.getComponent().getClassName());

        EventBus.getDefault().register(events);
        long before = System.currentTimeMillis();
        start(CountdownService.class, service);
        assertEquals(2, pref.getIterationCountdown());
        // The finish time moves to at least 14400000 ms (four hours) past the moment just before
        // the start, and a finish event is posted.
        assertTrue(pref.getFinishCountdownOrder() >= before + 14400000L);
        assertEquals(List.of("finish"), events.keys);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The next alarm is armed to fire CountDownReceiver again, so the cycle repeats.
        assertEquals(CountDownReceiver.class.getName(),
                shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aRefreshedTokenIsStoredAndSentForTheVendor() throws Exception {
        SharedPref pref = ApiStandIn.signIn("budi@mitra.test", "rahasia123");
        start(FCMInstanceId.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"));
        String token = FirebaseInstanceId.getInstance().getToken();
        // After the refresh event, the token that FirebaseInstanceId now gives is in SharedPref
        // and, once the request completes, in the vendor's fcm_reg_id.
        assertEquals(token, pref.getRegidFirebase());
        waitFor(() -> token.equals(vendorFcm(pref)));
        // Rules out a match between two empty tokens.
        assertFalse(token.isEmpty());
    }

    private static String vendorFcm(SharedPref pref) {
        // Wraps any failure as unchecked, so the waitFor condition can call it; pref must hold a
        // signed-in id and token.
        try {
            return ApiStandIn.call("GET", "vendors/" + pref.getId(), pref.getToken(), null)
                    .getAsJsonObject("result").get("fcm_reg_id").getAsString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

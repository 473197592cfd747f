/*
 * Sorts push intents by their extras. For a push with transaction_id, the steps run in a fixed
 * order: save the id, maybe open an order window, then restart the alert. The alert type is read
 * from notif_type, then from gcm.notification.notif_type, and an empty string is used when neither
 * is present. A push without transaction_id only restarts the alert, and only when notif_type is
 * present. Every call first stops any running VibrateService, so a new push always replaces the
 * current alert.
 */
package com.beldevik.mitra.receivers;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.beldevik.mitra.data.DatabaseHandler;
import com.beldevik.mitra.services.ActionOrderService;
import com.beldevik.mitra.services.VibrateService;

/**
 * Handles incoming FCM intents: stores any transaction id, starts the order window of an order
 * push in ActionOrderService and restarts VibrateService with the notification type.
 */
public class FcmDataReceiver extends WakefulBroadcastReceiver {

    private DatabaseHandler dbHandler;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The handler is looked up again on every broadcast, because a receiver instance is not
        // kept between broadcasts.
        dbHandler = DatabaseHandler.getInstance(context);
        if (intent.hasExtra("transaction_id")) {
            String transactionId = intent.getStringExtra("transaction_id");
            dbHandler.saveTransactionId(transactionId);
            // startCountDown reads the type again by itself, with the same key fallback but
            // without the empty default.
            startCountDown(context, intent);
            if (intent.hasExtra("notif_type")) {
                String notifType = intent.getStringExtra("notif_type");
                startVibrate(context, notifType);
            } else if (intent.hasExtra("gcm.notification.notif_type")) {
                String notifType = intent.getStringExtra("gcm.notification.notif_type");
                startVibrate(context, notifType);
            } else {
                // An empty type still stops a running VibrateService, and the fresh start does
                // nothing for a blank type, so this branch only silences the current alert.
                startVibrate(context, "");
            }
            showAllIntent(intent);
        } else {
            // This path checks only notif_type. A type sent solely under
            // gcm.notification.notif_type triggers no alert here.
            if (intent.hasExtra("notif_type")) {
                String notifType = intent.getStringExtra("notif_type");
                startVibrate(context, notifType);
            }
        }
    }

    /**
     * Logs each extra as its key, its value, and the value's class name, to help trace which keys
     * a push carried.
     */
    private void showAllIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                Log.i("TAG", String.format("%s %s (%s)", key, value.toString(), value.getClass().getName()));
            }
        }
    }

    /**
     * Finds the service by comparing its class name against every entry in the running-services
     * list.
     */
    private boolean isMyServiceRunning(Class<? extends Service> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only a push that VibrateService rings as an order, one whose type names neither WARNING nor
     * INFO, gets the order window.
     */
    private void startCountDown(Context context, Intent intent) {
        // String.valueOf turns a missing type into "null", which uppercases to "NULL" and matches
        // neither word, so the order window starts. For example, "Info_Order" becomes
        // "INFO_ORDER", contains INFO, and is skipped.
        String notifType = String.valueOf(intent.hasExtra("notif_type") ? intent.getStringExtra("notif_type")
                : intent.getStringExtra("gcm.notification.notif_type")).toUpperCase();
        if (notifType.contains("WARNING") || notifType.contains("INFO")) return;
        Intent countDownService = new Intent(context, ActionOrderService.class);
        String transactionId = intent.getStringExtra("transaction_id");
        countDownService.putExtra("transaction_id", transactionId);
        context.startService(countDownService);
    }

    private void startVibrate(Context context, String notifType) {
        // Stopping first runs VibrateService.onDestroy, which cancels its timer and releases its
        // player, so the new start begins on a fresh instance.
        if (isMyServiceRunning(VibrateService.class, context)) {
            Intent forceStopServiceVibrate = new Intent(context, VibrateService.class);
            context.stopService(forceStopServiceVibrate);
        }
        Intent vibrateService = new Intent(context, VibrateService.class);
        vibrateService.putExtra("notif_type", notifType);
        context.startService(vibrateService);
    }
}

/*
 * Opens a five-minute order window on each start. A start posts a new_order Bundle on the default
 * EventBus and starts a timer. When a window ends, it posts order_timeout and removes that
 * window's transaction from DatabaseHandler's list if the transaction is still there. It then
 * stops VibrateService and calls stopSelf with its own start id. Timers pile up in a list so that
 * onDestroy can cancel any window still open.
 */
package com.beldevik.mitra.services;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.beldevik.mitra.data.DatabaseHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ActionOrderService extends Service {

    /**
     * Holds only the most recently created window; earlier ones are reachable only through timers.
     */
    private CountDownTimer timer;

    /** Every order's window still running, all cancelled when the service stops. */
    private final List<CountDownTimer> timers = new ArrayList<>();

    private DatabaseHandler dbHandler;

    private String transactionId;

    /**
     * A field shared by all windows, reset at the start of each finish before the list is scanned.
     */
    private Boolean isExist = false;

    public ActionOrderService() {

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // EventBus throws if the same object registers twice, and this method runs on every start.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        transactionId = intent.getStringExtra("transaction_id");
        // Each window keeps its own order, which a later start does not replace.
        final String windowId = transactionId;

        // Every Bundle subscriber receives this post, including the empty handler in this class.
        Bundle bundle = new Bundle();
        bundle.putString("new_order", "yes");
        EventBus.getDefault().post(bundle);

        // 300000 ms is five minutes, and a tick every 1000 ms logs about 300 times before onFinish
        // runs.
        timer = new CountDownTimer(300000, 1000) {

            @Override
            public void onTick(long l) {
                Timber.d("countdown timeout order %s", l);
            }

            @Override
            public void onFinish() {
                Bundle bundle = new Bundle();
                bundle.putString("order_timeout", "yes");
                EventBus.getDefault().post(bundle);

                dbHandler = DatabaseHandler.getInstance(getApplicationContext());
                List<String> listTransaction = dbHandler.getListTransaction();
                isExist = false;
                // Scans the whole list for an exact match with equals. A null windowId never
                // matches, so nothing is deleted in that case.
                for (String item : listTransaction) {
                    if (item.equals(windowId)) {
                        isExist = true;
                    }
                }
                if (isExist) {
                    dbHandler.deleteSingleTransaction(windowId);
                    // cancelAll removes every notification this app shows, not just the one for
                    // this order.
                    clearNotification();
                }

                // The alert stops here even if another order's window is still open.
                stopVibrateService(getApplicationContext());
                // The service stops once the window of its latest start has ended.
                stopSelf(startId);
            }
        };
        timer.start();
        timers.add(timer);
        // START_NOT_STICKY means the system does not recreate the service after killing it, so
        // open windows are lost.
        return Service.START_NOT_STICKY;
    }

    void stopVibrateService(Context context) {
        Timber.d("vibrate service destroy by actionorderservice");
        Intent stopVibrateService = new Intent(context, VibrateService.class);
        context.stopService(stopVibrateService);
    }

    private void clearNotification() {
        NotificationManager nMgr = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancelAll();
    }

    @Subscribe
    public void onEvent(Bundle bundle) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // Cancelling every window stops their onFinish from posting or touching the database after
        // the service is gone.
        for (CountDownTimer window : timers) {
            window.cancel();
        }
    }

}

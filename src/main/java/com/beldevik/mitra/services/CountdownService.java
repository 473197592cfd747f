/*
 * Drives a repeating four-hour cycle. Each start stores in SharedPref a finish time four hours
 * ahead and raises the iteration counter by one. It then schedules an RTC_WAKEUP alarm to
 * CountDownReceiver for the same delay and posts a finish=y Bundle on EventBus. When the alarm
 * fires, CountDownReceiver starts this service again, so each run arms the next one.
 */
package com.beldevik.mitra.services;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.beldevik.mitra.data.SharedPref;
import com.beldevik.mitra.receivers.CountDownReceiver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Work is done in onStartCommand without calling super, so onHandleIntent never runs and this code
 * executes on the main thread; the service then stops itself.
 */
public class CountdownService extends IntentService {
    private static final String TAG = CountdownService.class.getSimpleName();
    SharedPref sharedPref;

    public CountdownService() {
        // TAG becomes the name IntentService gives its worker thread.
        super(TAG);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId){
        sharedPref = SharedPref.getInstance(getApplicationContext());
        saveFinishCountdown(sharedPref);
        int valIterationCountdown = sharedPref.getIterationCountdown();
        // The counter grows by one per run; a stored 0 becomes 1 on the first run.
        sharedPref.setIterationCountdown(valIterationCountdown+1);
        scheduleCountdownAlarm();
        Bundle bundle = new Bundle();
        bundle.putString("finish","y");
        EventBus.getDefault().post(bundle);
        stopSelf(startId);
        return Service.START_NOT_STICKY;
    }

    private void scheduleCountdownAlarm() {
        Intent alarmIntent = new Intent(this, CountDownReceiver.class);
        // The fixed request code 123456 and flags 0 yield a matching PendingIntent each time.
        // AlarmManager.set therefore replaces any alarm still pending instead of adding a second
        // one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 123456, alarmIntent, 0);
        AlarmManager mAlarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);

        // Broadcast to CountDownReceiver again after 4 hours.
        long interval = 4 * 60 * 60 * 1000;//4 hours
        // RTC_WAKEUP uses wall-clock time and wakes the device when the alarm fires.
        mAlarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, pendingIntent);
    }

    @Override
    public void onCreate() {
        // Registering twice would throw in EventBus, hence the guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(Bundle bundle) {
    }

    void saveFinishCountdown(SharedPref sharedPref) {
        Long currentTime = System.currentTimeMillis();
        // 14400000 ms equals 4 * 60 * 60 * 1000, the alarm delay. The stored finish time and the
        // alarm both stay four hours ahead only while the two values match.
        Long timeCountdown = 14400000L;
        Long finishCountdown = currentTime + timeCountdown;
        sharedPref.setFinishCountdownOrder(finishCountdown);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Delegates to the base behavior unchanged.
        return super.onUnbind(intent);
    }
}

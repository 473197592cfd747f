/*
 * Plays the alert for a push, chosen by the notif_type extra. A type containing WARNING or INFO,
 * in any case, gives a few short buzzes. Any other non-blank type loops the raw order sound on the
 * notification stream and starts a 30-minute vibration pattern. A blank or missing type does
 * nothing. onDestroy cancels the timer and stops the player, which is how FcmDataReceiver and
 * ActionOrderService end an alert.
 */
package com.beldevik.mitra.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.annotation.Nullable;

import java.io.IOException;

import timber.log.Timber;

public class VibrateService extends Service {
    private CountDownTimer timer;
    private MediaPlayer myMediaPlayer = null;
    private int tickCount = 0;

    /**
     * This field is static, so the last received type is shared by every instance.
     */
    private static String notifType;

    public VibrateService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent.hasExtra("notif_type"))
            notifType = intent.getStringExtra("notif_type");
        else
            notifType = "";

        if (!notifType.trim().equals("")) {
            if (notifType.toUpperCase().contains("WARNING") || notifType.toUpperCase().contains("INFO")) {
                notifWarning();
            } else {
                // A new order's alert replaces one still running.
                if (timer != null) timer.cancel();
                if (myMediaPlayer != null) myMediaPlayer.release();
                initSound();
                // 1800000 ms is 30 minutes with a tick every 500 ms. Ticks 1 and 2 each start a
                // 1000 ms buzz, about 1.5 s of vibration in total, and tick 7 resets the count.
                // Each cycle is therefore 7 × 500 = 3500 ms.
                timer = new CountDownTimer(1800000, 500) {
                    @Override
                    public void onTick(long l) {
                        tickCount++;
                        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        if (tickCount <= 2) {
                            v.vibrate(1000);
                        }

                        if (tickCount == 7) {
                            tickCount = 0;
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                };
                timer.start();
            }
        }
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }

        // The player is stopped and then released, after which it cannot be used again.
        if (myMediaPlayer != null) {
            myMediaPlayer.stop();
            myMediaPlayer.release();
        }
    }

    private void initSound() {
        try {
            String PATH_TO_FILE = "android.resource://" + getPackageName() + "/raw/order";
            Uri alarmSound = Uri.parse(PATH_TO_FILE);
            myMediaPlayer = new MediaPlayer();
            // If setDataSource or prepare throws IOException, the error is logged and the order
            // timer still vibrates, but no sound plays.
            myMediaPlayer.setDataSource(getApplicationContext(), alarmSound);
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            int streamMax = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
            myMediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
            myMediaPlayer.prepare();
            // Looping keeps the sound going until onDestroy or a new order releases the player.
            myMediaPlayer.setLooping(true);
            myMediaPlayer.start();
        } catch (IOException e) {
            Timber.e(e, "order sound");
        }
    }

    private void notifWarning() {
        // 4000 ms with 1000 ms ticks gives roughly four 500 ms buzzes, the first right at start.
        timer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long l) {
                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(500);
            }

            @Override
            public void onFinish() {

            }
        };

        timer.start();
    }
}

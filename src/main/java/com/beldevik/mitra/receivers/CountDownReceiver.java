/*
 * Starts CountdownService on each broadcast, including the alarm that CountdownService schedules.
 * That service then arms the next alarm, so the two keep a four-hour loop going.
 */
package com.beldevik.mitra.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beldevik.mitra.services.CountdownService;

public class CountDownReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent i = new Intent(context,CountdownService.class);
        context.startService(i);
    }
}

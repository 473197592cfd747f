/*
 * Turns a data push into a system notification. The data map is read as JSON, and transaction_id
 * is required. A notif_type equal to Constant.NOTIF_TYPE_WARNING selects WarningOrderActivity; any
 * other type selects DetailPesananActivity. Title and body come from the message's notification
 * part.
 */
package com.beldevik.mitra.services;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.beldevik.mitra.activities.detail.DetailPesananActivity;
import com.beldevik.mitra.activities.detail.warning.WarningOrderActivity;
import com.beldevik.mitra.utils.Constant;
import com.beldevik.mitra.utils.NotificationUtils;

import org.json.JSONObject;

public class FCMMessagingService extends FirebaseMessagingService {
    private static final String TAG = FCMMessagingService.class.getSimpleName();

    private NotificationUtils notificationUtils;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.i(TAG, "onMessageReceived: ");
        if (remoteMessage == null)
            return;

        // A push with no data payload shows nothing here.
        if (remoteMessage.getData().size() > 0) {
            try {
                JSONObject data = new JSONObject(remoteMessage.getData());
                // getString throws JSONException when transaction_id is absent. The catch below
                // logs it, and no notification is shown.
                String transactionId = data.getString("transaction_id");
                // A warning opens its intro pages first, which then open the order.
                Intent resultIntent = new Intent(getApplicationContext(),
                        Constant.NOTIF_TYPE_WARNING.equals(data.optString("notif_type"))
                                ? WarningOrderActivity.class : DetailPesananActivity.class);
                resultIntent.putExtra("transaction_id", transactionId);
                showNotificationMessage(getApplicationContext(), remoteMessage.getNotification().getTitle(),
                        remoteMessage.getNotification().getBody(), resultIntent);
            } catch (Exception e) {
                // Any exception inside the block, including one thrown while reading the
                // notification part, only gets logged.
                Log.e(TAG, "Exception: " + e.getMessage());
            }

        }
    }

    private void showNotificationMessage(Context context, String title, String message, Intent intent) {
        notificationUtils = new NotificationUtils(context);
        // Starting an activity from a service context requires NEW_TASK. CLEAR_TASK discards any
        // existing task, so the opened screen becomes the root of the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, intent);
    }
}

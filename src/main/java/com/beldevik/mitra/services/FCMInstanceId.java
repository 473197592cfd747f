/*
 * Handles Firebase instance-token refreshes. Each new token is stored in SharedPref and then
 * uploaded for the vendor id held there, through NetworkStores.updateFcmToken as a text/plain
 * body. The Retrofit observable runs on the io scheduler and delivers its results on the main
 * thread. Its subscription is added to a CompositeSubscription that is created on first use.
 */
package com.beldevik.mitra.services;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.beldevik.mitra.data.SharedPref;
import com.beldevik.mitra.network.NetworkCallback;
import com.beldevik.mitra.network.NetworkClient;
import com.beldevik.mitra.network.NetworkStores;
import com.beldevik.mitra.network.responses.BaseResponse;
import com.beldevik.mitra.utils.DialogUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class FCMInstanceId extends FirebaseInstanceIdService {

    private static final String TAG = "FirebaseIDService";

    private CompositeSubscription compositeSubscription;
    private NetworkStores apiStores;

    private String newToken = null;
    private Subscriber subscriber;

    private SharedPref sharedPref;

    @Override
    public void onTokenRefresh() {
        // getToken can return null, which is why sendToServer checks newToken before building the
        // request.
        newToken = FirebaseInstanceId.getInstance().getToken();

        sharedPref = SharedPref.getInstance(getApplicationContext());
        sharedPref.setRegidFirebase(newToken);
        // Logs the token twice, once from Firebase and once read back from SharedPref, so the two
        // can be compared.
        Timber.d("onCreate: Fcm token %s, sharedPref FCM Token %s, Vendor id %s",
                FirebaseInstanceId.getInstance().getToken(), sharedPref.getRegidFirebase(), sharedPref.getId());
        sendToServer();
    }

    private void sendToServer() {
        // The Retrofit service is built once and reused for later refreshes within this instance.
        if (apiStores == null) {
            apiStores = NetworkClient.getRetrofit(getApplicationContext()).create(NetworkStores.class);
        }

        if (newToken != null) {
            RequestBody fcm_id = RequestBody.create(MediaType.parse("text/plain"), newToken);

            // The vendor id comes from SharedPref, so the upload targets whichever vendor is
            // stored at that moment.
            Observable<Response<BaseResponse>> subscriberUpdateFcmToken = apiStores.updateFcmToken(sharedPref.getId(), fcm_id);
            subscribe(subscriberUpdateFcmToken, new NetworkCallback<BaseResponse>() {
                @Override
                public void onSuccess(Response<BaseResponse> data) {
                    data.isSuccessful();
                }

                @Override
                public void onFailure(String message) {

                }

                @Override
                public void onFinish() {
                    // Dismisses the DialogUtils loading indicator once the call completes.
                    DialogUtils.dissmisLoading();
                }
            });
        }

    }

    /**
     * Keeps the latest subscriber in a field and collects every subscription in one
     * CompositeSubscription.
     */
    protected void subscribe(Observable observable, Subscriber subscriber) {
        this.subscriber = subscriber;
        if (compositeSubscription == null) {
            compositeSubscription = new CompositeSubscription();
        }
        compositeSubscription.add(
                observable
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(subscriber));
    }
}

/*
 * Builds a Retrofit instance for the vendor API, with Gson turning JSON bodies into response
 * classes and RxJava call adapters. An OkHttp interceptor adds a bearer token to each request when
 * login has stored one. Each call to getRetrofit makes a new OkHttpClient and Retrofit.
 */
package com.beldevik.mitra.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.beldevik.mitra.R;
import com.beldevik.mitra.data.SharedPref;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client of the vendor API at base_url. Each request carries the token that
 * login stored, when there is one.
 */
public class NetworkClient {

    public static Retrofit getRetrofit(Context context) {
        // Uses the application context so the client and interceptor hold no activity.
        Context appContext = context.getApplicationContext();
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    // Reads the token on every request rather than at build time, so a token
                    // stored after the client was built is still sent.
                    String token = SharedPref.getInstance(appContext).getToken();
                    Request request = chain.request();
                    // With no stored token, the request goes out unchanged, with no Authorization
                    // header.
                    return chain.proceed(token == null ? request
                            : request.newBuilder().header("Authorization", "Bearer " + token).build());
                })
                .build();
        // Callbacks of enqueued calls are posted to the main thread through this handler.
        Handler mainThread = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(appContext.getString(R.string.base_url))
                .client(client)
                .callbackExecutor(mainThread::post)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }
}

/*
 * Adapts the RxJava subscriber that Retrofit's call adapter drives into three simpler hooks for
 * API calls.
 */
package com.beldevik.mitra.network;

import retrofit2.Response;

import rx.Subscriber;

/**
 * Receives one API answer. Every path ends in onFinish: an answer of any HTTP code goes to
 * onSuccess (a non-2xx one with a null body), a transport or parse failure to onFailure.
 */
public abstract class NetworkCallback<T> extends Subscriber<Response<T>> {

    public abstract void onSuccess(Response<T> response);

    public abstract void onFailure(String message);

    public abstract void onFinish();

    /**
     * Every emitted Response lands here, whatever its HTTP code; the subscriber must check the
     * code and body itself.
     */
    @Override
    public void onNext(Response<T> response) {
        onSuccess(response);
    }

    @Override
    public void onError(Throwable e) {
        // The message may be null for exceptions that carry none.
        onFailure(e.getMessage());
        onFinish();
    }

    @Override
    public void onCompleted() {
        onFinish();
    }
}

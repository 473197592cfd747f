/*
 * Base of the screen presenters. attachView stores the view and builds the API from
 * NetworkClient's Retrofit, and subclasses then start requests either as Rx observables or as
 * Retrofit calls. Both kinds are tracked so that stop() can drop them together, and dettachView
 * also clears the view so nothing is delivered to it afterwards.
 */
package com.beldevik.mitra.base.ui;

import android.content.Context;

import com.beldevik.mitra.network.NetworkCallback;
import com.beldevik.mitra.network.NetworkClient;
import com.beldevik.mitra.network.NetworkStores;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds the view and the API, and runs the requests of a screen: each answer is delivered on the
 * main thread, and stop() or dettachView() drops the ones still running.
 */
public class BasePresenter<V> {
    /**
     * Null before attachView and after dettachView.
     */
    public V view;
    protected NetworkStores apiService;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private final List<Call<?>> calls = new ArrayList<>();

    public void attachView(V view, Context context) {
        this.view = view;
        // A new API proxy on each attach; it must exist before any request method is called.
        apiService = NetworkClient.getRetrofit(context).create(NetworkStores.class);
    }

    public void dettachView() {
        stop();
        view = null;
    }

    public void stop() {
        // clear() unsubscribes the running requests but leaves the set usable, so requests can
        // still be added after stop().
        subscriptions.clear();
        for (Call<?> call : calls) call.cancel();
        calls.clear();
    }

    protected <T> void addSubscription(Observable<Response<T>> observable, NetworkCallback<T> callback) {
        // The request runs on the io scheduler and the callback runs on the main thread.
        subscriptions.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback));
    }

    /**
     * request, execute, executeCall and executeRequest all go straight to addSubscription and
     * behave the same.
     */
    protected <T> void request(Observable<Response<T>> observable, NetworkCallback<T> callback) {
        addSubscription(observable, callback);
    }

    protected <T> void execute(Observable<Response<T>> observable, NetworkCallback<T> callback) {
        addSubscription(observable, callback);
    }

    protected <T> void executeCall(Observable<Response<T>> observable, NetworkCallback<T> callback) {
        addSubscription(observable, callback);
    }

    protected <T> void executeRequest(Observable<Response<T>> observable, NetworkCallback<T> callback) {
        addSubscription(observable, callback);
    }

    protected <T> void enqueue(Call<T> call, NetworkCallback<T> callback) {
        // Kept in the list until its callback runs, so stop() can cancel it.
        calls.add(call);
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // Removed before the callback, so the list only ever holds calls still waiting.
                calls.remove(call);
                // Every HTTP answer, error codes included, reaches onSuccess; the callback must
                // check the body and the code itself.
                callback.onSuccess(response);
                callback.onFinish();
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                calls.remove(call);
                // A call that stop() cancelled reports to nobody.
                if (call.isCanceled()) return;
                callback.onFailure(t.getMessage());
                callback.onFinish();
            }
        });
    }

    protected <T> void callApi(Call<T> call, NetworkCallback<T> callback) {
        enqueue(call, callback);
    }
}

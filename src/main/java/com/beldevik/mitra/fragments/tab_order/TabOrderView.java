/*
 * Declares the callbacks TabOrderPresenter uses to hand the order tab its transaction list, a
 * single transaction by id, a failure with its request and error type, or a forced logout.
 */
package com.beldevik.mitra.fragments.tab_order;

import com.beldevik.mitra.network.responses.TransaksiIdResponse;
import com.beldevik.mitra.network.responses.TransaksiResponse;

/**
 * Callbacks from TabOrderPresenter to an order tab. responseFailed carries request type 3 for the
 * list, with error type -1 when there is nothing to show and 403 for a refused session;
 * forceLogout is called when the vendor's skill is blank.
 */
public interface TabOrderView {
    void allTransactionSuccess(TransaksiResponse response);
    void transactionByIdSuccess(TransaksiIdResponse response);
    void responseFailed(int requestType, int errorType, String message);
    void forceLogout();
}

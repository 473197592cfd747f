/*
 * Callbacks the presenter uses to report a loaded history page, a failed load or a required
 * logout.
 */
package com.beldevik.mitra.activities.history.transaction;

import com.beldevik.mitra.network.responses.HistoryTransactionResponse;

public interface HistoryTransactionView {
    void successLoadHistory(HistoryTransactionResponse response);
    void failedLoadHistory(int action, int code, String message);
    void forceLogout();
}

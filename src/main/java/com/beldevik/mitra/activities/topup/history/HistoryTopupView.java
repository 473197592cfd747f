/*
 * Callbacks through which the presenter hands a loaded history page or a failure to the screen.
 */
package com.beldevik.mitra.activities.topup.history;

import com.beldevik.mitra.network.responses.HistoryTopupResponse;

public interface HistoryTopupView {
    void successLoadHistory(HistoryTopupResponse data);
    void failedLoadHistory(int type, int code, String errorMessage);
}

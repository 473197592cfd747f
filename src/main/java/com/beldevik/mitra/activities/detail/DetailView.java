/*
 * Callback contract that the detail screen implements, so order-detail work can report back to it.
 * It covers the loading indicator, forced logout, failures, reschedule updates, and one success
 * method per request kind, each given its own response type.
 */
package com.beldevik.mitra.activities.detail;

import com.beldevik.mitra.network.responses.AdditionalPriceRefResponse;
import com.beldevik.mitra.network.responses.AdditionalRefResponse;
import com.beldevik.mitra.network.responses.BaseResponse;
import com.beldevik.mitra.network.responses.PriceInquiryResponse;
import com.beldevik.mitra.network.responses.QuestionReferenceResponse;
import com.beldevik.mitra.network.responses.TransaksiIdResponse;

public interface DetailView {

    void showLoading();

    void hideLoading();

    void forceLogout();

    /**
     * One failure callback serves every request; the type and action arguments tell the screen
     * which request the code and message belong to.
     */
    void failedResponse(int type, String action, int code, String message);

    void updateNewTime(String newTime);

    void updateViewDate(String newDate);

    void updateScheduleSuccess();

    void successLoadOrderResponse(TransaksiIdResponse transaksiIdResponse);

    /**
     * The action is passed back together with the response, so this single method can tell which
     * order action succeeded.
     */
    void successSendActionResponse(String action, BaseResponse baseResponse);

    void successGetAddReference(AdditionalRefResponse addReferenceResponse);

    void successPostAddReference(AdditionalPriceRefResponse response);

    void successDeleteAdditionalPrice(AdditionalPriceRefResponse response);

    void successCheckPriceInquiry(PriceInquiryResponse response);

    void successGetQuestion(QuestionReferenceResponse response);

}

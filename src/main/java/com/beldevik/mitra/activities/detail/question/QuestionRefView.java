/*
 * Callbacks the presenter invokes on QuestionRefActivity: a success and a failure method for
 * answer uploads, and another pair for order actions.
 */
package com.beldevik.mitra.activities.detail.question;

import com.beldevik.mitra.network.responses.BaseResponse;
import com.beldevik.mitra.network.responses.SendAnswerResponse;

public interface QuestionRefView {
    void successSendQuestion(SendAnswerResponse response);

    void failedResponse(int type, int code, String message);

    void successSendActionResponse(String action, BaseResponse response);

    void failedSendActionResponse(int type, String action, int code, String message);
}

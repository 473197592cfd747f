/*
 * Holds one AnswerModel in result; it is Serializable only through BaseResponse.
 */
package com.beldevik.mitra.network.responses;

import com.beldevik.mitra.network.model.AnswerModel;

public class SendAnswerResponse extends BaseResponse {
    public AnswerModel result;
}

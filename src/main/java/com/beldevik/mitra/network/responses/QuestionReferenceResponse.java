/*
 * Response that holds a list of QuestionRefModel entries in result and a length count, next to the
 * status fields from BaseResponse.
 */
package com.beldevik.mitra.network.responses;

import com.beldevik.mitra.network.model.QuestionRefModel;

import java.io.Serializable;
import java.util.List;

public class QuestionReferenceResponse extends BaseResponse implements Serializable {
    public int length;
    public List<QuestionRefModel> result;
}

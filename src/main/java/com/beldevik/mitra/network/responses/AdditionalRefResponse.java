/*
 * Response body that carries a list of AdditionalItem entries in result and a length count, next
 * to the status fields from BaseResponse.
 */
package com.beldevik.mitra.network.responses;

import com.beldevik.mitra.network.model.AdditionalItem;

import java.io.Serializable;
import java.util.List;

public class AdditionalRefResponse extends BaseResponse implements Serializable {
    public int length;
    public List<AdditionalItem> result;
}

/*
 * Response body that carries a single AdditionalPriceItem in result, next to the success flag and
 * message from BaseResponse.
 */
package com.beldevik.mitra.network.responses;

import com.beldevik.mitra.network.model.AdditionalPriceItem;

import java.io.Serializable;

public class AdditionalPriceRefResponse extends BaseResponse implements Serializable {
    public AdditionalPriceItem result;
}

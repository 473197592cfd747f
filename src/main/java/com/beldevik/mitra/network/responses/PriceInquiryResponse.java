/*
 * Response that holds one PriceInquiryModel in result, next to the success and message fields from
 * BaseResponse.
 */
package com.beldevik.mitra.network.responses;

import com.beldevik.mitra.network.model.PriceInquiryModel;

import java.io.Serializable;

public class PriceInquiryResponse extends BaseResponse implements Serializable {
    public PriceInquiryModel result;
}

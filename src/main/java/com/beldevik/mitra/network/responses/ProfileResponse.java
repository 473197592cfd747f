/*
 * Response that holds one VendorModel in result, next to the success and message fields from
 * BaseResponse.
 */
package com.beldevik.mitra.network.responses;

import com.beldevik.mitra.network.model.VendorModel;

import java.io.Serializable;

public class ProfileResponse extends BaseResponse implements Serializable{
    public VendorModel result;
}

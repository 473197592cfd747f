/*
 * Response that holds a single TransaksiModel in result, next to the status fields from
 * BaseResponse.
 */
package com.beldevik.mitra.network.responses;

import com.beldevik.mitra.network.model.TransaksiModel;

import java.io.Serializable;

public class TransaksiIdResponse extends BaseResponse implements Serializable {
    public TransaksiModel result;
}

/*
 * Response that holds a single MetaModel in result, next to the success and message fields from
 * BaseResponse.
 */
package com.beldevik.mitra.network.responses;

import com.beldevik.mitra.models.MetaModel;

import java.io.Serializable;

public class UpdateMetaDataResponse extends BaseResponse implements Serializable{
    public MetaModel result;
}

/*
 * Response that holds a list of MetaModel entries in result, next to the success and message
 * fields from BaseResponse.
 */
package com.beldevik.mitra.network.responses;

import com.beldevik.mitra.models.MetaModel;

import java.io.Serializable;
import java.util.List;

public class MetaDataResponse extends BaseResponse implements Serializable{
    public List<MetaModel> result;
}

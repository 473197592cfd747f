/*
 * Paged list of TransaksiModel entries in result. Unlike the history responses, length and
 * totalPages have no initializer, so they start at 0.
 */
package com.beldevik.mitra.network.responses;

import com.beldevik.mitra.network.model.TransaksiModel;

import java.io.Serializable;
import java.util.List;

public class TransaksiResponse extends BaseResponse implements Serializable {
    public int length;
    public int totalPages;
    public List<TransaksiModel> result;
}

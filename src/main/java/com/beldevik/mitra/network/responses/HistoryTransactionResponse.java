/*
 * Paged list of HistoryTransactionModel entries in result. length starts at 0 and totalPages
 * starts at 1 until they are assigned.
 */
package com.beldevik.mitra.network.responses;

import com.beldevik.mitra.network.model.HistoryTransactionModel;

import java.io.Serializable;
import java.util.List;

public class HistoryTransactionResponse extends BaseResponse implements Serializable{
    public int length = 0;
    public int totalPages = 1;
    public List<HistoryTransactionModel> result;
}

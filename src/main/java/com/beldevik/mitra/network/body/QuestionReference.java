/*
 * Serializable holder that ties one field key and value to a vendor and a transaction; the
 * constructor sets all four public, mutable fields.
 */
package com.beldevik.mitra.network.body;

import java.io.Serializable;

public class QuestionReference implements Serializable {

    public String vendorId;
    public String idTransaction;
    public String fieldKey;
    public String fieldValue;

    public QuestionReference(String vendorId, String idTransaction, String fieldKey, String fieldValue) {
        this.vendorId = vendorId;
        this.idTransaction = idTransaction;
        this.fieldKey = fieldKey;
        this.fieldValue = fieldValue;
    }

}

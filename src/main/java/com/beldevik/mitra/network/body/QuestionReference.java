package com.beldevik.mitra.network.body;

import java.io.Serializable;

public class QuestionReference implements Serializable {

    public String vendorId;
    public String typeService;
    public String fieldKey;
    public String fieldValue;

    /**
     * Copies the four strings as given; none of them is checked for null.
     */
    public QuestionReference(String vendorId, String typeService, String fieldKey, String fieldValue) {
        this.vendorId = vendorId;
        this.typeService = typeService;
        this.fieldKey = fieldKey;
        this.fieldValue = fieldValue;
    }

}

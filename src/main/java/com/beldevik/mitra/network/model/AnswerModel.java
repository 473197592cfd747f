/*
 * Serializable model of one stored answer: a field key and value linked to a vendor string.
 */
package com.beldevik.mitra.network.model;

import java.io.Serializable;

public class AnswerModel implements Serializable {
    public String _id;
    public String field_key;
    public String field_value;
    public boolean hidden;
    public String vendor;
}

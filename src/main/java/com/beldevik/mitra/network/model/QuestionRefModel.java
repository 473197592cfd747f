/*
 * Serializable description of one question field: key, label, placeholder, type, group and whether
 * it is required. active is a String, while hidden and field_required are booleans.
 */
package com.beldevik.mitra.network.model;

import java.io.Serializable;

public class QuestionRefModel implements Serializable {

    public String _id;
    public String active;
    public String field_key;
    public String field_label;
    public String field_placeholder;
    public boolean field_required;
    public String field_type;
    public String group;
    public boolean hidden;
    public String type;

}

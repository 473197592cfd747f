/*
 * Serializable model of one top-up history entry; amount is an int and vendor is nested as a full
 * VendorModel.
 */
package com.beldevik.mitra.network.model;

import java.io.Serializable;

public class HistoryTopupModel implements Serializable {

    public String _id;
    public int amount;
    public String createdAt;
    public boolean hidden;
    public String method;
    public String notes;
    public String status;
    public String type;
    public String via;
    public VendorModel vendor;

}

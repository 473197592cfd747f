/*
 * Serializable model of a payment history entry; it nests the customer, transaction and vendor
 * objects, so serializing it also serializes all three.
 */
package com.beldevik.mitra.network.model;

import java.io.Serializable;

public class HistoryTransactionModel implements Serializable {

    public String _id;
    public int amount;
    public String createdAt;
    public boolean hidden;
    public String notes;
    public String type;
    public CustomerModel customer;
    public TransaksiModel transaction;
    public VendorModel vendor;

}

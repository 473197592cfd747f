/*
 * Serializable model of one transaction with its extra items, both parties and its location. Most
 * scalars, including amount, date and status, are strings, while discount_amount and normal_amount
 * are ints.
 */
package com.beldevik.mitra.network.model;

import java.io.Serializable;
import java.util.List;

public class TransaksiModel implements Serializable {
    public List<AdditionalItem> additional_items;

    public String _id, address, amount, building_type, category, createdAt, date, ladder, notes, skill, status, sub_category, time, type, updatedAt;
    public String id;
    public int discount_amount;
    public int normal_amount;
    public String preposition_address =null;
    public VendorModel vendor =null;
    /**
     * customer reuses VendorModel as its type, unlike HistoryTransactionModel, which uses
     * CustomerModel.
     */
    public VendorModel customer;
    public String review =null;
    public String rate =null;
    public String voucher_code =null;
    public boolean vendor_communication =false;

    /**
     * coordinates and real_coordinates are separate lists of Doubles.
     */
    public List<Double> coordinates;
    public List<Double> real_coordinates;

}

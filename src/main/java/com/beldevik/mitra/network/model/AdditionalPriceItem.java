/*
 * Serializable model of one extra price item; the transaction it belongs to is held as a plain
 * String.
 */
package com.beldevik.mitra.network.model;

import java.io.Serializable;

public class AdditionalPriceItem implements Serializable {

    public String _id;
    public String denomination;
    public boolean hidden;
    public String name;
    public int price;
    public int quantity;
    public String status;
    public String transaction;

}

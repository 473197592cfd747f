/*
 * Serializable model of one extra charge; price_total is kept as received, not computed here from
 * price and quantity.
 */
package com.beldevik.mitra.network.model;

import java.io.Serializable;

public class AdditionalItem implements Serializable {
    public String _id;
    public String createdAt;
    public String denomination;
    public boolean hidden;
    public String name;
    public int price;
    public int quantity;
    public String status;
    public String updatedAt;
    public int price_total;

    /**
     * Yields name, or null when it is unset, wherever the item is shown as text.
     */
    @Override
    public String toString() {
        return name;
    }
}

/*
 * Serializable price inquiry result; amounts start at 0, notes and detail at null, and promo_valid
 * at false.
 */
package com.beldevik.mitra.network.model;

import java.io.Serializable;

public class PriceInquiryModel implements Serializable {

    public int price = 0;
    public String notes = null;
    public int promo_value = 0;
    public boolean promo_valid;
    public int final_price = 0;
    public String detail = null;

}

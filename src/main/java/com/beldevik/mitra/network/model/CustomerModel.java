/*
 * Serializable model of a customer's id, email, name and phone, all held as strings.
 */
package com.beldevik.mitra.network.model;

import java.io.Serializable;

public class CustomerModel implements Serializable {

    public String _id;
    public String email;
    public String full_name;
    public String phone_number;

}

/*
 * Serializable vendor profile; rate and balance are strings, verified is a boolean and coordinates
 * a list of Doubles. full_name, fcm_reg_id, gcs_profile_picture, rate and balance start as null.
 */
package com.beldevik.mitra.network.model;

import java.io.Serializable;
import java.util.List;

public class VendorModel implements Serializable {
    public String _id, address, birthday, email, gender, skill, status, id, phone_number, profile_picture;
    public List<Double> coordinates;
    public boolean verified;
    public String full_name = null;
    public String fcm_reg_id = null;
    public String gcs_profile_picture = null;
    public String rate = null;
    public String balance =null;

}

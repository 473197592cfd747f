/*
 * Serializable model carrying only an _id and a skill string.
 */
package com.beldevik.mitra.network.model;

import java.io.Serializable;

public class LoginModel implements Serializable {

    public String _id;
    public String skill;

}

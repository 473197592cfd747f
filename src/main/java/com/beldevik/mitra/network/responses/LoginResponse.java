/*
 * Login reply that carries a token string and a LoginModel result, next to the status fields from
 * BaseResponse.
 */
package com.beldevik.mitra.network.responses;

import com.beldevik.mitra.network.model.LoginModel;

import java.io.Serializable;

public class LoginResponse extends BaseResponse implements Serializable {
    public String token;
    public LoginModel result;
}

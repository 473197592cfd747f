/*
 * Status fields shared by the response classes that extend it; success is a boxed Boolean, so it
 * can be null.
 */
package com.beldevik.mitra.network.responses;

import java.io.Serializable;

public class BaseResponse implements Serializable{
    public Boolean success;
    public String message;
}

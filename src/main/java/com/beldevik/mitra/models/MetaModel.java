/*
 * A device record whose blacklisted flag decides whether it may use the app; Serializable, so it
 * can travel in an Intent or Bundle extra.
 */
package com.beldevik.mitra.models;

import java.io.Serializable;

/**
 * A device's record on the server: blacklisted devices may not use the app.
 */
public class MetaModel implements Serializable {
    public String _id;
    public String app_version;
    public boolean blacklisted;
}

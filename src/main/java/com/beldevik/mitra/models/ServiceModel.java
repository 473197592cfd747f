/*
 * Pairs a service's display name with the value sent as the vendor's skill.
 */
package com.beldevik.mitra.models;

/**
 * A service the vendor can register for: name is shown, value is sent as the skill.
 */
public class ServiceModel {
    public String name;
    public String value;

    /**
     * An ArrayAdapter shows toString, so returning name puts the readable label in a spinner or
     * list.
     */
    @Override
    public String toString() {
        return name;
    }
}

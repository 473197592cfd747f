/*
 * Holds one chat message of an order for display, with read-only access to its fields.
 */
package com.beldevik.mitra.models;

/**
 * One chat message of an order; timestamp is epoch milliseconds as text, from is "vendor" or
 * "customer", and image_url is null for a text message.
 */
public class Message {
    private String name;
    private String text;
    private String timestamp;
    private String from;
    private String image_url;

    /**
     * A message built with this constructor keeps image_url null, so it is always a text message.
     */
    public Message(String name, String text, String from, String timestamp) {
        this.name = name;
        this.text = text;
        this.from = from;
        this.timestamp = timestamp;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getFrom() {
        return from;
    }

    public String getImage_url() {
        return image_url;
    }
}

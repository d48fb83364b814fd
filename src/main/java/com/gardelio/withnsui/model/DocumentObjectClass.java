/*
 * Holds five public String fields with no behavior; each starts null.
 */
package com.gardelio.withnsui.model;

public class DocumentObjectClass {
    public String id;
    public String temp_id;
    public String barcode;
    public String key;
    public String value;
}

/*
 * Model whose nested params object holds one string data field.
 */
package com.alrotro.puhutv.data.model;

public class SegmentifyProduct {

    public class Params {
        public String data;
    }

    public Params params;
}

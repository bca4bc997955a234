/*
 * Base response holding a meta block that subclasses inherit alongside their data.
 */
package com.alrotro.puhutv.data.response;

public class CResponse {

    public ResponseMeta meta;

    public CResponse() {

    }

}

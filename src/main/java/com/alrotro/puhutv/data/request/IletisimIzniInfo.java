/*
 * Gives a fixed URL, the base plus endPoint, and an always empty JSON object of parameters.
 */
package com.alrotro.puhutv.data.request;

import java.util.HashMap;

import org.json.JSONObject;

public class IletisimIzniInfo {

    String endPoint = "IletisimIzniInfo-Puhu.json";

    public int method = 0;

    public String getURL() {
        return "https://forceupdate.example/" + endPoint;
    }

    /**
     * The map is never filled, so this yields {}.
     */
    public JSONObject getParameters() {
        HashMap<String, String> params = new HashMap<>();
        return new JSONObject(params);
    }

}

/*
 * Response that maps the JSON key android onto a Config object, beside the inherited meta block.
 */
package com.alrotro.puhutv.data.response;

import com.alrotro.puhutv.data.model.Config;
import com.google.gson.annotations.SerializedName;

public class ConfigResponse extends CResponse {

    @SerializedName("android")
    public Config config;

    public ConfigResponse(){}

}

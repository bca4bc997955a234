/*
 * Gson-style response model holding recommended assets plus nested lists of typed responses whose
 * params keep recommended products as raw, unparsed JSON.
 */
package com.alrotro.puhutv.data.response;

import com.alrotro.puhutv.data.model.Asset;
import com.google.gson.JsonElement;

import java.util.List;

public class SegmentifyAssetResponse extends CResponse {

    public List<Asset> recommendedAssets;

    public List<List<Response>> responses;

    public class Response {
        public String type;

        public Params params;
    }

    public class Params {
        public JsonElement recommendedProducts;
    }

}

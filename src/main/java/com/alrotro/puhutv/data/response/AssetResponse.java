/*
 * Response envelope carrying one Asset in data, beside the inherited meta block.
 */
package com.alrotro.puhutv.data.response;

import com.alrotro.puhutv.data.model.Asset;

public class AssetResponse extends CResponse {

    public Asset data;

}

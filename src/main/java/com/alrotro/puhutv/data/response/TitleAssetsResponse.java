/*
 * Response envelope whose data payload is a list of Asset entries.
 */
package com.alrotro.puhutv.data.response;

import com.alrotro.puhutv.data.model.Asset;

import java.util.List;

public class TitleAssetsResponse extends CResponse {

    public List<Asset> data;

}

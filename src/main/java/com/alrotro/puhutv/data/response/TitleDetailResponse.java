/*
 * Response envelope carrying one TitleDetail in data, beside the inherited meta block.
 */
package com.alrotro.puhutv.data.response;

import com.alrotro.puhutv.data.model.TitleDetail;

public class TitleDetailResponse extends CResponse {

    public TitleDetail data;

}

/*
 * Response envelope carrying one Title in data, beside the inherited meta block.
 */
package com.alrotro.puhutv.data.response;

import com.alrotro.puhutv.data.model.Title;

public class TitleResponse extends CResponse {

    public Title data;

}

/*
 * Response envelope carrying one Content object in data, beside the inherited meta block.
 */
package com.alrotro.puhutv.data.response;

import com.alrotro.puhutv.data.model.Content;

public class ContentResponse extends CResponse {

    public Content data;

}

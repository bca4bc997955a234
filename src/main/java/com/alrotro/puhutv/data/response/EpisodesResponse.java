/*
 * Response envelope carrying one Season in data, beside the inherited meta block.
 */
package com.alrotro.puhutv.data.response;

import com.alrotro.puhutv.data.model.Season;

public class EpisodesResponse extends CResponse {

    public Season data;

}

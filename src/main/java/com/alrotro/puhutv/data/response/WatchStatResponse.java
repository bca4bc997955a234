/*
 * Response envelope carrying one WatchStat in data, beside the inherited meta block.
 */
package com.alrotro.puhutv.data.response;

import com.alrotro.puhutv.data.model.WatchStat;

public class WatchStatResponse extends CResponse {

    public WatchStat data;

}

/*
 * Response envelope whose data payload is a list of Season entries.
 */
package com.alrotro.puhutv.data.response;

import com.alrotro.puhutv.data.model.Season;

import java.util.List;

public class SeasonsResponse extends CResponse {

    public List<Season> data;

}

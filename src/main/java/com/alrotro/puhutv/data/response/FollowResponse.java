/*
 * Response envelope whose data payload is a list of Title entries.
 */
package com.alrotro.puhutv.data.response;

import com.alrotro.puhutv.data.model.Title;

import java.util.List;

public class FollowResponse extends CResponse {

    public List<Title> data;

}

/*
 * Response envelope whose data payload is a list of Segment entries.
 */
package com.alrotro.puhutv.data.response;

import com.alrotro.puhutv.data.model.containables.Segment;

import java.util.List;

public class SegmentListResponse extends CResponse {

    public List<Segment> data;

}

/*
 * Response envelope carrying one Segment in data, beside the inherited meta block.
 */
package com.alrotro.puhutv.data.response;

import com.alrotro.puhutv.data.model.containables.Segment;

public class SegmentResponse extends CResponse {

    public Segment data;

}

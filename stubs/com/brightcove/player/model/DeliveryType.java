// Stand-in for the Brightcove Player SDK's DeliveryType (Brightcove's SDK is not served by any
// public registry): how a source is delivered.
package com.brightcove.player.model;

public enum DeliveryType {
    HLS, DASH, MP4, UNKNOWN
}

// Stand-in for the Brightcove Player SDK's Source (Brightcove's SDK is not served by any public
// registry): one URL a video can be played from, with its delivery type.
package com.brightcove.player.model;

public class Source {

    private final String url;
    private final DeliveryType deliveryType;

    public Source(String url, DeliveryType deliveryType) {
        this.url = url;
        this.deliveryType = deliveryType;
    }

    public String getUrl() {
        return url;
    }

    public DeliveryType getDeliveryType() {
        return deliveryType;
    }

    @Override
    public String toString() {
        return "Source{" + deliveryType + " " + url + "}";
    }
}

// Stand-in for Google Mobile Ads' AdSize (play-services-ads is not served): the size of a banner
// ad slot, in dp.
package com.google.android.gms.ads;

public final class AdSize {

    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

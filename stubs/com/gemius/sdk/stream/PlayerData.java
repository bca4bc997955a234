// Stand-in for the Gemius stream SDK's PlayerData (not served by any registry): what the player
// tells about itself.
package com.gemius.sdk.stream;

public class PlayerData {

    private String resolution;

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getResolution() {
        return resolution;
    }
}

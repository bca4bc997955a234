// Stand-in for the Gemius stream SDK's EventAdData (not served by any registry): where an ad sits
// in its break.
package com.gemius.sdk.stream;

public class EventAdData {

    private Integer adPosition;
    private Integer breakSize;

    public void setAdPosition(Integer adPosition) {
        this.adPosition = adPosition;
    }

    public Integer getAdPosition() {
        return adPosition;
    }

    public void setBreakSize(Integer breakSize) {
        this.breakSize = breakSize;
    }

    public Integer getBreakSize() {
        return breakSize;
    }
}

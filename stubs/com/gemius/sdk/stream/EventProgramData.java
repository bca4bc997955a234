// Stand-in for the Gemius stream SDK's EventProgramData (not served by any registry): details sent
// with a program event.
package com.gemius.sdk.stream;

public class EventProgramData {

    private Boolean autoPlay;

    public void setAutoPlay(Boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public Boolean getAutoPlay() {
        return autoPlay;
    }
}

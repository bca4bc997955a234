// Stand-in for the Gemius stream SDK's ProgramData (not served by any registry): a program's name
// and duration in seconds.
package com.gemius.sdk.stream;

public class ProgramData {

    private String name;
    private Integer duration;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Integer getDuration() {
        return duration;
    }
}

// Stand-in for the Brightcove Player SDK's BrightcoveCaptionFormat (Brightcove's SDK is not served
// by any public registry): the MIME type and language of a caption file.
package com.brightcove.player.captioning;

public final class BrightcoveCaptionFormat {

    private final String type;
    private final String language;

    private BrightcoveCaptionFormat(String type, String language) {
        this.type = type;
        this.language = language;
    }

    /** {@code type} is a MIME type such as "text/vtt"; {@code language} a code such as "tr". */
    public static BrightcoveCaptionFormat createCaptionFormat(String type, String language) {
        return new BrightcoveCaptionFormat(type, language);
    }

    public String type() {
        return type;
    }

    public String language() {
        return language;
    }
}

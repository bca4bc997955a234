// Stand-in for Gandalf's OptionalUpdate model (Gandalf is not served): a newer version the user may
// update to, with the message to show.
package io.github.btkelly.gandalf.models;

public class OptionalUpdate {

    private final String optionalVersion;
    private final String message;

    public OptionalUpdate(String optionalVersion, String message) {
        this.optionalVersion = optionalVersion;
        this.message = message;
    }

    /** The version code offered, as a string. */
    public String getOptionalVersion() {
        return optionalVersion;
    }

    public String getMessage() {
        return message;
    }
}

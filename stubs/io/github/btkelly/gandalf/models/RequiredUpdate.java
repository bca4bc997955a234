// Stand-in for Gandalf's RequiredUpdate model (Gandalf is not served): the lowest version that may
// still run, with the message to show to users of older ones.
package io.github.btkelly.gandalf.models;

public class RequiredUpdate {

    private final String minimumVersion;
    private final String message;

    public RequiredUpdate(String minimumVersion, String message) {
        this.minimumVersion = minimumVersion;
        this.message = message;
    }

    /** The lowest version code that may run, as a string. */
    public String getMinimumVersion() {
        return minimumVersion;
    }

    public String getMessage() {
        return message;
    }
}

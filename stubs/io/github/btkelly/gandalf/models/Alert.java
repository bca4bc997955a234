// Stand-in for Gandalf's Alert model (Gandalf is not served): a message from the bootstrap file,
// which when blocking keeps the user out of the app.
package io.github.btkelly.gandalf.models;

public class Alert {

    private final String message;
    private final boolean blocking;

    public Alert(String message, boolean blocking) {
        this.message = message;
        this.blocking = blocking;
    }

    public String getMessage() {
        return message;
    }

    public boolean isBlocking() {
        return blocking;
    }
}

// Stand-in for the push SDK's Message model (a product SDK, not served): one received push
// message; the app reads the link it carries.
package selritix.com.euromobileandroid.model;

import java.io.Serializable;

public class Message implements Serializable {

    private final String url;

    public Message(String url) {
        this.url = url;
    }

    /** The link the push opens, or null. */
    public String getUrl() {
        return url;
    }
}

/*
 * Looks up a server IP by requesting the /serverip path on the host of a stream URL and reading
 * the value from the response body. initServerIp does this in a Runnable passed to
 * triggerEventOnThread and stores the result in serverIPAddress. getServerIp returns that value,
 * which is null until a lookup succeeds, or an empty string once the lookup is disabled. A status
 * of 400 or above disables further use.
 */
package com.akamai.android.analytics;

import com.akamai.android.analytics.sdkutils.AMA_Logger;
import com.akamai.android.analytics.thread.AMA_Thread;
import com.akamai.android.analytics.thread.AMA_ThreadEventListener;
import com.alrotro.puhutv.util.Backend;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

/**
 * Support layer that contacts the analytic server's /serverip endpoint to determine the server IP
 *
 */
public class AMA_ServerIPManagerThread extends AMA_Thread {
    private String serverIPAddress;
    private String serverIpUrl;
    /**
     * Starts enabled and becomes false after a 400-or-above response or through
     * setServerIpEnabled(false).
     */
    private Boolean enableServerIP = true;
    private AMA_Logger akamaiLogger;

    public AMA_ServerIPManagerThread(AMA_ThreadEventListener listener, String name, AMA_Logger aLogger) {
        super(listener, name, aLogger);
        this.akamaiLogger = aLogger;
    }

    public String getServerIp() {
        if(!this.enableServerIP )
            return "";
        else
            return this.serverIPAddress;
    }

    public void initServerIp(final String streamName) {
        this.triggerEventOnThread(new Runnable() {
            // Held on the Runnable so the finally block can disconnect even when a later step
            // throws.
            HttpURLConnection urlConnection = null;

            public void run() {
                try {
                    //Obtain the fileURI from the urlString
                    URI fileuri = new URI(streamName);
                    // Only the scheme and host are kept, so any port, path or query in the stream
                    // URL is dropped.
                    String fileURIString = fileuri.getScheme() + "://" + fileuri.getHost() + "/serverip";

                    URL location = new URL(Backend.url(fileURIString));
                    urlConnection = (HttpURLConnection)location.openConnection();

                    int ch;
                    int responseCode = urlConnection.getResponseCode();
                    if ( HttpURLConnection.HTTP_OK == responseCode)
                    {
                        InputStream is = urlConnection.getInputStream();
                        StringBuffer sb = new StringBuffer();
                        // Each byte becomes one char, so the body is read as single-byte text.
                        while( (ch = is.read()) != -1 ){
                            sb.append((char) ch);
                        }

                        String serverXML = sb.toString();
                        // 10 is the length of the opening <serverip> tag
                        serverIPAddress = serverXML.substring(serverXML.indexOf("<serverip>") + 10, serverXML.indexOf("</serverip>"));
                    }
                    else if(HttpURLConnection.HTTP_BAD_REQUEST <= responseCode)
                    {
                        enableServerIP = false;
                        AMA_ServerIPManagerThread.this.akamaiLogger.debug("Disabling server IP Address look up, response wasn't good! Status = " + urlConnection.getResponseCode());
                    }

                } catch (Exception e) {
                    // A bad URI, a network failure or a parse failure is only logged, and the flag
                    // stays as it was, so a later initServerIp call can try again.
                    AMA_ServerIPManagerThread.this.akamaiLogger.debug("Could not fetch Server IP Address");
                }
                finally {
                    if(urlConnection != null)
                        urlConnection.disconnect();
                }
            }
        });
    }

    public boolean isServerIpEnabled() {
        return enableServerIP;
    }

    public void setServerIpEnabled(boolean enableServerIP) {
        this.enableServerIP = enableServerIP;
    }
}

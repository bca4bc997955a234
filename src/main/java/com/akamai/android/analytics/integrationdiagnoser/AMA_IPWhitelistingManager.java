/*
 * Checks whether any of the device's non-loopback IP addresses is whitelisted by a remote service
 * and records the answer as the diagnostic status held by the AMA_InstanceManager singleton. The
 * constructor starts a dedicated worker thread. performWhitelistingValidation posts a task to that
 * thread. The task gathers local addresses, POSTs them as a JSON array, writes the result to the
 * singleton, tells the listener, and quits the thread. The listener reads the status back from the
 * singleton right after the validation has set it.
 */
package com.akamai.android.analytics.integrationdiagnoser;

import com.akamai.android.analytics.AMA_InstanceManager;
import com.akamai.android.analytics.sdkutils.AMA_Logger;
import com.akamai.android.analytics.thread.AMA_Thread;
import com.akamai.android.analytics.thread.AMA_ThreadEventListener;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.json.JSONArray;

public class AMA_IPWhitelistingManager implements AMA_ThreadEventListener {

    private AMA_IPWhitelistingEventListener whitelistingEventListener;
    private String ipManUrl;
    private AMA_Thread whitelistingThread;
    private AMA_Logger akamaiLogger;

    public AMA_IPWhitelistingManager(AMA_IPWhitelistingEventListener whitelistingEventListener, String ipManUrl, AMA_Logger akamaiLogger) {
        this.ipManUrl = ipManUrl;
        this.akamaiLogger = akamaiLogger;
        // The worker thread is created and started here, so it exists before any validation can be
        // posted. The listener is assigned afterwards, but it is only read when a posted task
        // runs.
        this.whitelistingThread = new AMA_Thread(this, "DeviceWhitelistingThread", this.akamaiLogger);
        this.whitelistingThread.start();
        this.whitelistingEventListener = whitelistingEventListener;

    }

    /**
     * Collects host-address strings from every interface. It skips loopback addresses and any
     * address starting with the IPv6 link-local (fe80) or site-local (fec0) prefix. A
     * SocketException is logged, and the method then returns whatever list it holds, which may be
     * empty.
     */
    private List<String> getIPAddress() {

        List<String> ips = new ArrayList<String>();
        try {

            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface nif = interfaces.nextElement();
                Enumeration<InetAddress> inetAddressEnum = nif.getInetAddresses();
                while (inetAddressEnum.hasMoreElements()) {
                    InetAddress net = inetAddressEnum.nextElement();
                    if (net != null && !net.isLoopbackAddress()) {
                        String ipAddress = net.getHostAddress();

                        if (ipAddress != null && !ipAddress.isEmpty() && !ipAddress.startsWith("fe80") && !ipAddress.startsWith("fec0")) {
                            // strip the IPv6 scope id
                            int x = ipAddress.indexOf('%');
                            // Only a '%' after the first character counts as a scope separator.
                            // For example, an address followed by "%wlan0" is added without that
                            // suffix.
                            if (x > 0) {
                                ipAddress = ipAddress.substring(0, x);
                            }
                            ips.add(ipAddress);
                        }
                    }
                }
            }
        }
        catch (SocketException ex) {
            this.akamaiLogger.error(ex.getMessage());
        }
        return ips;
    }

    //region => Handle thread updates
    @Override
    public void handleThreadUpdateCallback() {
        // Drops the worker-thread reference when the thread reports back; nothing in this class
        // re-creates it.
        this.whitelistingThread = null;
    }
    //endregion

    //region => Whitelisting Validation

    /**
     * method to perform the whitelisting check
     */
    public void performWhitelistingValidation() {
        // The check runs on the worker thread, not the caller's. The listener gets the status read
        // back from the singleton, which the validation has just set in its finally block. The
        // thread is quit only after that callback.
        final Runnable runnerTrigger = new Runnable() {

            @Override
            public void run() {
                AMA_InstanceManager  instance = null;
                try {
                    performWhitelistingValidationOnThread();

                    if (whitelistingEventListener != null) {//call back for Whitelisting Check
                        instance = AMA_InstanceManager.getInstance();
                        whitelistingEventListener.whitelistCheckPerformed(instance.getDiagnosticStatus());
                    }
                    whitelistingThread.quit();
                }
                catch (Exception ex) {
                    akamaiLogger.error(ex.getLocalizedMessage());
                }
            }
        };
        this.whitelistingThread.triggerEventOnThread(runnerTrigger);
    }

    /**
     * method that checks whether the device's IP address is whitelisted
     * and stores the result as the diagnostic status
     */
    public void performWhitelistingValidationOnThread() {
        HttpURLConnection urlConnection = null;
        boolean isIpWhitelisted = false;
        try {
            List<String> ips = this.getIPAddress();
            // With no usable address the status is set to false and the method returns. The
            // finally block still runs and sets false a second time.
            if (ips.size() <= 0) {
                akamaiLogger.debug("IP Address not found, turning Diagnostics Off");

                AMA_InstanceManager.getInstance().setDiagnosticStatus(false);

                return ;
            }
            // Trailing slashes are stripped before the path is appended. A base ending in "/" or
            // "//" therefore still yields a single "/" before is_whitelisted.
            URL url = new URL(ipManUrl.replaceAll("/+$", "") + "/is_whitelisted?apikey=API_KEY_PLACEHOLDER");
            urlConnection = (HttpURLConnection) url.openConnection();

            JSONArray jsonArray = new JSONArray(ips);
            String postData = jsonArray.toString();

            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");

            // Send post request
            DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
            // writeBytes sends only the low byte of each char. That is enough here because the
            // JSON holds only digits, hex letters, dots, colons, quotes, commas and brackets.
            wr.writeBytes(postData);
            wr.flush();
            wr.close();

            int responseCode = urlConnection.getResponseCode();//200 == OK
            if (HttpURLConnection.HTTP_OK == responseCode || responseCode == 0) {
                StringBuilder result = new StringBuilder();
                BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String line;
                // Lines are joined without separators, so the body must read exactly "true" once
                // line breaks are removed. Any other body, any other response code, or an
                // exception leaves the result false.
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }

                if (result.toString().equals("true")) {
                    akamaiLogger.debug("Device IP Address is whitelisted");
                    isIpWhitelisted = true;
                }
                else {
                    akamaiLogger.debug("Device IP Address is not whitelisted");
                }
            }
        }
        catch (Exception ex) {
            akamaiLogger.error(ex.getMessage());
        }
        finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            // Runs on every path, including the early return and caught exceptions. The diagnostic
            // status is therefore always overwritten with this call's result.
            AMA_InstanceManager.getInstance().setDiagnosticStatus(isIpWhitelisted);
        }
    }

    //endregion
}

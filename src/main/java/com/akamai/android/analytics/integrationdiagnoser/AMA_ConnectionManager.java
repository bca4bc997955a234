package com.akamai.android.analytics.integrationdiagnoser;

import android.text.TextUtils;
import android.util.Log;

import com.akamai.android.analytics.sdkutils.AMA_Logger;
import com.akamai.android.analytics.thread.AMA_Thread;
import com.akamai.android.analytics.thread.AMA_ThreadEventListener;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class performs the following for integration diagnoser:
 *  <ul>
 *  <li> Sending the handshake request to the diagnoser endpoint server.
 *  <li> Retry the handshake request if the server refused the connection.
 *  <li> Extract the user data for: bid, sid, streamURL, device, title and version required for
 *  handshake request.
 *  <li> Storing all playback debug messages in temp storage at runtime
 *  <li> Sending playback debug messages to the diagnoser endpoint server
 *  </ul>
 *
 * <p>
 *     Webservice calls are run in a single background thread.
 * </p>
 */
public class AMA_ConnectionManager implements AMA_ThreadEventListener {

    private static final String CONNECTION_MANAGER_LOGGER_TAG = "AMA_ConnectionManager";

    /**
     * Background thread on which the handshake, payload push and close requests are run.
     */
    private AMA_Thread diagnoserEventThread;

    /**
     * Stores the debug messages until they are pushed to the endpoint server.
     */
    private CopyOnWriteArrayList<Object> messageStore;

    /**
     * Stores the current connection state.
     * <p>
     *     List of states: ESTABLISHED, REGISTERED, CLOSED
     * </p>
     * <p>
     *     Default state is CLOSED.
     * </p>
     */
    private String currentConnectionState;

    /**
     * Stores the Beacon ID
     */
    private String beaconId;

    /**
     * Stores the session ID
     */
    private String sessionId;

    /**
     * Stores App software version
     * <p>
     *     App software version information to be sent with each handshake request.
     * </p>
     */
    private String version;

    /**
     * Stores the device information
     */
    private String device;

    /**
     * Stores the title of the stream URL.
     */
    private String title;

    /**
     * Hold the IDiagnoser endpoint base URL.
     * <p>
     *     This information passed is used to form actual handshake and payload push URL.
     * </p>
     */
    private String diagnoserUrl;

    /**
     * Indicates if there are any payload push request is in progress.
     */
    private boolean isDataTransferInProgress;

    /**
     *  Stores the current data packets info
     *  <p>
     *      This data is discarded once it is processed for sending to the diagnoser server
     *  </p>
     */
    private String currentPayload;

    /**
     * Indicates whether the handshake request sending process should be stopped.
     */
    private boolean shouldCloseHandshakeRequest;

    /**
     * Indicates whether the handshake request sending process should be stopped
     * when the endpoint server refused the connection and we are trying to send
     * the handshake request after sometime.
     */
    private boolean shouldCloseHandshakeRetryRequest;

    /**
     * Indicates whether the connection to the endpoint server should be closed.
     */
    private volatile boolean shouldCloseConnection;

    /**
     * Indicates whether the connection to the endpoint server was closed.
     */
    private boolean isConnectionClosed;

    /**
     * Handshake request thread runnable.
     * <p>
     *     Runnable which has the handshake request details.
     * </p>
     */
    private Runnable handshakeRequestRunnable;

    /**
     * Flags the connection for closing once it runs on the diagnoser event thread
     */
    private Runnable waitForMessageInDiagnoserEventThread;

    /**
     * Retry the handshake request with diagnoser endpoint server.
     * <p>
     *     When the endpoint server refused the connection,
     *     handshake is initiated every 3 min.
     * </p>
     */
    private Runnable handshakeRefusedRetryRunnable;

    /**
     * <p>Create diagnoserEventThread message thread for debugging callbacks for integration diagnoser</p>
     */
    public AMA_ConnectionManager(AMA_Logger logger) {

        // Starting in CLOSED makes the first incoming messages feed metadata extraction and start
        // the handshake instead of being pushed.
        currentConnectionState = AMA_IDiagnoserConstants.STATUS_CLOSED;

        // Default metadata information
        beaconId = "";
        sessionId = "";
        version = "";
        // Sent in every handshake body until a "device" message replaces it.
        device = "Android";
        title = "";

        // Initialize endpoint connectivity information
        isDataTransferInProgress = false;
        currentPayload = "";
        // Empty until setDiagnoserServerUrl is called. Until then every endpoint URL lacks a
        // protocol, so new URL throws MalformedURLException, which is caught, and no request
        // leaves the device.
        diagnoserUrl = "";

        // With a null logger no event thread exists. Every request is queued only behind a
        // non-null check, so nothing is sent and the manager only collects state.
        if(logger != null) {
            diagnoserEventThread = new AMA_Thread(this, "DiagnoserEventThread", logger);
            diagnoserEventThread.start();
        }
    }


    /**
     * Adds a playback debug message to temp storage
     * @param bundle Contains all name-value pairs for debugging the player state
     */
    private void addToMessageStore(HashMap<String,Object> bundle) {

        try {

            // Created lazily because sendDebugMessages and closeConnection set the store to null.
            // Once add returns, a non-null store holds at least one message.
            synchronized (this) {
                if(messageStore == null) {
                    messageStore = new CopyOnWriteArrayList<>();
                }

                messageStore.add(bundle);
            }
        }
        catch (Exception e) {
            Log.d(CONNECTION_MANAGER_LOGGER_TAG,"An error occurred while adding message to message store: "+e.getMessage());
        }
    }

    /**
     * <p>
     *     This method handles the following:
     *     <ul>
     *         <li> Sends close messages for the handshake and payload channels
     *         <li> Stops the diagnoser event thread
     *         <li> Discards the stored messages
     *     </ul>
     * </p>
     */
    private void closeConnection() {

        // Set first so initiateHandshakeRequest, initiateHandshakeRetryRequest and
        // sendDebugMessages refuse to start new work from here on.
        isConnectionClosed = true;

        Runnable closeConnectionRunnable = new Runnable() {
            @Override
            public void run() {

                closeHandshakeConnection();

                closeDataPayloadConnection();
            }
        };

        if(diagnoserEventThread != null) {
            // The close runnable is queued before requestStop is called, so both close calls run
            // on the event thread rather than on this method's caller.
            diagnoserEventThread.triggerEventOnThread(closeConnectionRunnable);
            diagnoserEventThread.requestStop();
        }

        // Messages not yet pushed are dropped here and are not sent with the close.
        messageStore = null;
    }

    /**
     * <p>
     *     This method process the below action:
     *     <ul>
     *         <li> Sends Close message to diagnoser endpoint for the payload push.
     *     </ul>
     * </p>
     */
    private void closeDataPayloadConnection() {

        HttpURLConnection urlConnection = null;

        try {
            String endpointUrl = diagnoserUrl + "/bidsid/close/" + beaconId + "/" + sessionId;

            endpointUrl += "?" + AMA_IDiagnoserConstants.API_KEY + "=" + AMA_IDiagnoserConstants.PAYLOAD_API;

            URL closeURL = new URL(endpointUrl);

            // Open connection to endpoint server
            urlConnection = (HttpURLConnection) closeURL.openConnection();

            if (urlConnection != null) {

                // The close request carries the same body as a handshake. It is sent when the
                // reply is read; the reply itself is not used.
                initiateHttpConnection(urlConnection, getHandshakePOSTBody().toString());
                urlConnection.getResponseCode();
            }
        }
        catch (MalformedURLException e){
            e.printStackTrace();
        }
        catch (ProtocolException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {

            if(urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * <p>
     *     This method process the below action:
     *     <ul>
     *         <li> Sends Close message to diagnoser endpoint for the handshake.
     *     </ul>
     * </p>
     */
    private void closeHandshakeConnection() {

        HttpURLConnection urlConnection = null;

        try {
            // Same pattern as the payload close:
            // .../handshake/close/b1/s1?apikey=ama_id_handshake.
            String endpointUrl = diagnoserUrl + "/handshake/close/" + beaconId + "/" + sessionId;

            endpointUrl += "?" + AMA_IDiagnoserConstants.API_KEY + "=" + AMA_IDiagnoserConstants.HANDSHAKE_API;

            URL closeURL = new URL(endpointUrl);

            // Open connection to endpoint server
            urlConnection = (HttpURLConnection) closeURL.openConnection();

            if (urlConnection != null) {

                initiateHttpConnection(urlConnection, getHandshakePOSTBody().toString());
                urlConnection.getResponseCode();
            }
        }
        catch (MalformedURLException e){
            e.printStackTrace();
        }
        catch (ProtocolException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {

            if(urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Enforces closing of connection to the diagnoser server after 5 secs irrespective of the thread execution
     */
    private void enforceConnectionClose() {

        // Runs on its own thread so the caller of closeDiagnoserConnection does not wait out the
        // limit.
        new Thread(new Runnable() {
            @Override
            public void run() {

                long startTime = System.currentTimeMillis();

                // Leaves the loop when the flag set on the event thread is seen, or once more than
                // 5000 ms have passed since startTime. Either way closeConnection runs once per
                // call.
                while(true) {
                    if(shouldCloseConnection) {
                        break;
                    }
                    else {
                        long currentProcessingTime = System.currentTimeMillis();
                        if ((currentProcessingTime - startTime) > 5000) {
                            break;
                        }
                    }
                }

                closeConnection();
                // Reset so a later close request waits for its own flag again.
                shouldCloseConnection = false;
            }
        }).start();
    }

    /**
     * <p>
     *     Extracts the following data from the player state:
     *     <ul>
     *         <li> Beacon ID
     *         <li> Session ID
     *         <li> Application software version
     *         <li> Device info
     *         <li> Stream URL
     *         <li> Title of the stream URL
     *     </ul>
     *     Any other message is added to the message store.
     * </p>
     * @param bundle Contains all name-value pairs for debugging the player state
     */
    private void extractRequestInformation(HashMap<String,Object> bundle) {

        String key;
        String value;

        if(bundle != null && bundle.keySet() != null && bundle.keySet().toArray().length > 0) {

            int returnValue = -1;
            Object[] object = bundle.keySet().toArray();
            key = null;

            // Only the first key of the bundle is examined, so each message is expected to carry a
            // single name-value pair. With several keys, which one comes first follows HashMap
            // iteration order.
            if(object[0] != null) {
                key = bundle.keySet().toArray()[0].toString();

                if(key.equals(AMA_IDiagnoserConstants.HANDSHAKEDATA_BEACONID)) {
                    returnValue = 0;
                }
                else if(key.equals(AMA_IDiagnoserConstants.HANDSHAKEDATA_SESSIONID)) {
                    returnValue = 1;
                }
                else if(key.equals(AMA_IDiagnoserConstants.HANDSHAKEDATA_VERSION)) {
                    returnValue = 2;
                }
                else if(key.equals(AMA_IDiagnoserConstants.HANDSHAKEDATA_TITLE)) {
                    returnValue = 3;
                }
                else if(key.equals(AMA_IDiagnoserConstants.HANDSHAKEDATA_STREAMURL)) {
                    returnValue = 4;
                }
                else if(key.equals(AMA_IDiagnoserConstants.HANDSHAKEDATA_DEVICE)) {
                    returnValue = 5;
                }

                if(returnValue != -1) {

                    switch (returnValue) {
                        case 0:
                            beaconId = bundle.get(key).toString();
                            break;
                        case 1:
                            sessionId = bundle.get(key).toString();
                            break;
                        case 2:
                            version = bundle.get(key).toString();
                            break;
                        case 3:
                            title = bundle.get(key).toString();
                            break;
                        case 4:
                            // The stream URL fills the title only while the title is empty. A
                            // title message that arrives later still overwrites a title derived
                            // here.
                            if (TextUtils.isEmpty(title)) {
                                value = bundle.get(key).toString();
                                title = getStreamName(value);
                            }
                            break;
                        case 5:
                            device = bundle.get(key).toString();
                            break;
                    }
                }
                else {
                    // Any key outside the six metadata keys is kept as a debug message, even while
                    // no connection is established.
                    addToMessageStore(bundle);
                }
            }
        }
    }

    /**
     * @return returns a POST body for handshake request.
     *  <p>
     *      POST body contains the app version, beacon ID, session ID, device and title of the stream
     *  </p>
     */
    private JSONObject getHandshakePOSTBody() {
        HashMap<String,Object> handshake_data = new HashMap<>();
        handshake_data.put(AMA_IDiagnoserConstants.HANDSHAKEDATA_BEACONID,beaconId);
        handshake_data.put(AMA_IDiagnoserConstants.HANDSHAKEDATA_SESSIONID,sessionId);
        handshake_data.put(AMA_IDiagnoserConstants.HANDSHAKEDATA_VERSION,version);
        handshake_data.put(AMA_IDiagnoserConstants.HANDSHAKEDATA_DEVICE,device);
        handshake_data.put(AMA_IDiagnoserConstants.HANDSHAKEDATA_TITLE,title);
        // Empty fields are sent as empty strings, not omitted.
        return new JSONObject(handshake_data);
    }

    /**
     * <p>
     *     Converts the server response into string.
     *     Server response can be either ERROR or valid response
     * </p>
     * @param inputStream input byte stream of the server response
     * @return Returns the server response in string format
     */
    private String getResponse(InputStream inputStream) {

        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder responseBuilder = new StringBuilder();
        String responseLine = null;

        try {
            // Line breaks are dropped, so a one-line status with a trailing newline still compares
            // equal to constants such as ESTABLISHED.
            while ((responseLine = bufferedReader.readLine()) != null) {
                responseBuilder.append(responseLine);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return responseBuilder.toString();
    }

    /**
     * <p>
     *     Initiate sending of handshake request to the diagnoser endpoint server every 2 seconds.
     * </p>
     */
    private void initiateHandshakeRequest() {

        // The field guard keeps at most one 2-second loop alive. The field is cleared only when
        // the loop ends itself.
        if(handshakeRequestRunnable == null && !isConnectionClosed) {

            handshakeRequestRunnable = new Runnable() {
                @Override
                public void run() {

                    makeHandshakeRequest();

                    // The stop flag is read after the request, so a loop flagged by
                    // updateEndpointStatus during that request ends without posting again.
                    // HANDSHAKE_INTERVAL is 2000 ms, one request every 2 s.
                    if(!shouldCloseHandshakeRequest) {
                        diagnoserEventThread.postDelayed(this, AMA_IDiagnoserConstants.HANDSHAKE_INTERVAL);
                    }
                    else {
                        if(diagnoserEventThread != null) {
                            diagnoserEventThread.removeCallbacks(handshakeRequestRunnable);
                        }
                        handshakeRequestRunnable = null;
                    }
                }
            };

            if(diagnoserEventThread != null) {
                diagnoserEventThread.triggerEventOnThread(handshakeRequestRunnable);
            }
        }
    }

    /**
     * <p>
     *     Retry the handshake request to the diagnoser endpoint server every 3 minutes.
     *     This retry process will be initiated only when the server returns REFUSED as response.
     * </p>
     * <p>
     *     The retry stops once the server returns ESTABLISHED.
     * </p>
     */
    private void initiateHandshakeRetryRequest() {

        // Same single-instance guard for the refused loop. HANDSHAKE_INTERVAL_AFTER_REFUSE is
        // 180000 ms, i.e. 3 minutes between requests.
        if(handshakeRefusedRetryRunnable == null && !isConnectionClosed) {

            shouldCloseHandshakeRetryRequest = false;
            handshakeRefusedRetryRunnable = new Runnable() {
                @Override
                public void run() {

                    makeHandshakeRequest();

                    if(!shouldCloseHandshakeRetryRequest) {
                        diagnoserEventThread.postDelayed(this, AMA_IDiagnoserConstants.HANDSHAKE_INTERVAL_AFTER_REFUSE);
                    }
                    else {
                        if(diagnoserEventThread != null) {
                            diagnoserEventThread.removeCallbacks(handshakeRefusedRetryRunnable);
                        }
                        handshakeRefusedRetryRunnable = null;
                    }
                }
            };

            if(diagnoserEventThread != null) {
                diagnoserEventThread.triggerEventOnThread(handshakeRefusedRetryRunnable);
            }
        }
    }

    /**
     * Sends a POST with the given body, or no body when it is null. Failures are only printed, and
     * the caller goes on to read the response either way.
     */
    private void initiateHttpConnection(HttpURLConnection urlConnection, String postBody) {
        try {
            // Setup HTTP url connection
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);

            // Write POST call details
            if (postBody != null) {
                DataOutputStream outputStream = new DataOutputStream(urlConnection.getOutputStream());
                outputStream.writeBytes(postBody);
                outputStream.flush();
                outputStream.close();
            }
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * <p>Initiate sending of payload to server in a separate background thread</p>
     * @param payload Collection of all playback debug messages
     */
    private void initiatePayloadRequest(final String payload) {

        Runnable payloadRunnable = new Runnable() {
            @Override
            public void run() {
                // String.valueOf turns a null payload into the text "null".
                sendDataPayload(String.valueOf(payload));
            }
        };

        if(diagnoserEventThread != null) {
            diagnoserEventThread.triggerEventOnThread(payloadRunnable);
        }
    }

    /**
     * Posts the current metadata to /handshake and feeds the plain-text reply into
     * updateEndpointStatus. Runs on the event thread from either handshake loop.
     */
    private void makeHandshakeRequest() {

        HttpURLConnection urlConnection = null;

        try {
            String endpointUrl = diagnoserUrl + "/handshake";

            endpointUrl += "?" + AMA_IDiagnoserConstants.API_KEY + "=" + AMA_IDiagnoserConstants.HANDSHAKE_API;

            URL handshakeURL = new URL(endpointUrl);

            // Handshake with endpoint server
            urlConnection = (HttpURLConnection) handshakeURL.openConnection();

            if (urlConnection != null) {

                initiateHttpConnection(urlConnection, String.valueOf(getHandshakePOSTBody()));

                String endpointResponse = null;
                int resCode = urlConnection.getResponseCode();
                // A code of 0 is read from the normal input stream like 200. Every other code
                // reads the error stream, if any, and that body is still parsed as a status.
                if(HttpURLConnection.HTTP_OK == resCode || resCode == 0){
                    endpointResponse = getResponse(urlConnection.getInputStream());
                }
                else {
                    InputStream errorStream = urlConnection.getErrorStream();
                    endpointResponse = errorStream != null ? getResponse(errorStream) : null;
                }

                updateEndpointStatus(endpointResponse);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Restarts the handshake on ERROR or DISCONNECTED, otherwise sends the next stored messages.
     * @param endPointResponse server response
     */
    private void parseDataChannelResponse(String endPointResponse) {

        // Compared ignoring case here, unlike the switch in updateEndpointStatus.
        if(AMA_IDiagnoserConstants.RESPONSE_ERROR.equalsIgnoreCase(endPointResponse) ||
                AMA_IDiagnoserConstants.RESPONSE_DISCONNECTED.equalsIgnoreCase(endPointResponse)) {

            currentConnectionState = AMA_IDiagnoserConstants.STATUS_CLOSED;
            // Cleared so the restarted loop keeps repeating. Left true from an earlier
            // ESTABLISHED, the new loop would stop after one request.
            shouldCloseHandshakeRequest = false;
            // The push has ended, so the next ESTABLISHED reply may start a new one.
            isDataTransferInProgress = false;
            initiateHandshakeRequest();
        }
        else {
            // Clear current payload and process next stored data.
            currentPayload = "";
            // Chains the next push. If messages arrived meanwhile they go out next; otherwise
            // sendDebugMessages clears isDataTransferInProgress.
            sendDebugMessages();
        }
    }

    /**
     * Sends playback messages to endpoint server
     * @param payload Collection of all playback debug messages
     */
    private void sendDataPayload(String payload) {

        // Set before the request so sendMessage and an ESTABLISHED reply do not start a second
        // push. It is cleared in sendDebugMessages, when there is nothing to send, and when the
        // push fails.
        isDataTransferInProgress = true;
        currentPayload = payload;

        HttpURLConnection urlConnection = null;

        try {
            String endpointUrl = diagnoserUrl + "/bidsid/" + beaconId + "/" + sessionId;

            endpointUrl += "?" + AMA_IDiagnoserConstants.API_KEY + "=" + AMA_IDiagnoserConstants.PAYLOAD_API;

            URL handshakeURL = new URL(endpointUrl);

            // Open connection to endpoint server
            urlConnection = (HttpURLConnection) handshakeURL.openConnection();

            if (urlConnection != null) {

                initiateHttpConnection(urlConnection, currentPayload);

                String endpointResponse;
                int resCode = urlConnection.getResponseCode();
                if(HttpURLConnection.HTTP_OK == resCode || resCode == 0){
                    endpointResponse = getResponse(urlConnection.getInputStream());
                    parseDataChannelResponse(endpointResponse);
                }
                else {
                    // Any code other than 200 or 0 is taken as an ERROR reply: the handshake
                    // starts again.
                    parseDataChannelResponse(AMA_IDiagnoserConstants.RESPONSE_ERROR);
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            isDataTransferInProgress = false;
        } finally {
            if(urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Sends the stored playback messages to endpoint server as a JSON array
     * when the connection is established.
     */
    private void sendDebugMessages() {

        try {
            // Pushes only while ESTABLISHED and not closed.
            if( messageStore != null && AMA_IDiagnoserConstants.STATUS_ESTABLISHED.equalsIgnoreCase(currentConnectionState) && !isConnectionClosed) {

                // The store is detached before the array is built, so messages
                // added during the push start a new list.
                CopyOnWriteArrayList<Object> pendingMessages;
                synchronized (this) {
                    pendingMessages = messageStore;
                    // Initialize message store for next payload push
                    messageStore = null;
                }
                JSONArray payloadArray = new JSONArray(pendingMessages);

                initiatePayloadRequest(String.valueOf(payloadArray));
            }
            else {
                // Clears the in-progress flag, as a failed push does. This lets the next message
                // or ESTABLISHED reply start a push.
                isDataTransferInProgress = false;
            }
        }
        catch (Exception e) {
            Log.d(CONNECTION_MANAGER_LOGGER_TAG,"An error occurred while sending debug messages: "+e.getMessage());
        }

    }

    /**
     * <p>
     *     Update the connection status from the endpoint response
     * </p>
     * <p>
     *     ESTABLISHED stops the handshake requests and sends the stored messages.
     *     ERROR and DISCONNECTED set the state to CLOSED, RECORDED sets it to REGISTERED.
     *     REFUSED sets the state to CLOSED and starts the handshake retry.
     * </p>
     *
     * @param response Server response for the handshake request
     *  <p>
     *      This server response can contain any of the following values:
     *      <ul>
     *          <li> ESTABLISHED
     *          <li> ERROR
     *          <li> DISCONNECTED
     *          <li> RECORDED
     *          <li> REFUSED
     *      </ul>
     *   </p>
     */
    private void updateEndpointStatus(String response) {

        // Also keeps a null response away from the string switch, which would throw
        // NullPointerException.
        if(TextUtils.isEmpty(response)) {
            return;
        }

        int status = -1;

        // Case-sensitive match. Any other text, for example "established" or "WAIT", leaves all
        // state unchanged.
        switch (response) {
            case AMA_IDiagnoserConstants.RESPONSE_ESTABLISHED:
                status = 0;
                break;
            case AMA_IDiagnoserConstants.RESPONSE_ERROR:
                status = 1;
                break;
            case AMA_IDiagnoserConstants.RESPONSE_DISCONNECTED:
                status = 2;
                break;
            case AMA_IDiagnoserConstants.RESPONSE_RECORDED:
                status = 3;
                break;
            case AMA_IDiagnoserConstants.RESPONSE_REFUSED:
                status = 4;
                break;
        }

        switch (status) {
            case 0:
                // Only the loop that is running is flagged. If neither runs, only the state
                // changes.
                if(handshakeRequestRunnable != null) {
                    shouldCloseHandshakeRequest = true;
                }
                else if(handshakeRefusedRetryRunnable != null) {
                    shouldCloseHandshakeRetryRequest = true;
                }
                currentConnectionState = AMA_IDiagnoserConstants.STATUS_ESTABLISHED;
                if(!isDataTransferInProgress) {
                    sendDebugMessages();
                }
                break;
            case 1:
            case 2:
                currentConnectionState = AMA_IDiagnoserConstants.STATUS_CLOSED;
                break;
            case 3:
                currentConnectionState = AMA_IDiagnoserConstants.STATUS_REGISTERED;
                break;
            case 4:
                // Stops the 2-second loop after its current run so that only the 3-minute retry
                // polls the server.
                shouldCloseHandshakeRequest = true;
                currentConnectionState = AMA_IDiagnoserConstants.STATUS_CLOSED;
                initiateHandshakeRetryRequest();
                break;
        }
    }

    /**
     * <p>
     *     Closes the existing payload and handshake data communication with the diagnoser endpoint server.
     * </p>
     */
    public void closeDiagnoserConnection() {
        // Request to disconnect from endpoint server

        try {

            if(diagnoserEventThread != null) {

                waitForMessageInDiagnoserEventThread = new Runnable() {
                    @Override
                    public void run() {
                        shouldCloseConnection = true;
                    }
                };

                // The flag is set only when the event thread reaches this runnable, so the close
                // waits for that point, up to the 5-second limit.
                diagnoserEventThread.triggerEventOnThread(waitForMessageInDiagnoserEventThread);
            }

            // Started even without an event thread. In that case the flag is never set and the
            // close happens after the 5-second limit.
            enforceConnectionClose();
        }
        catch (Exception e) {
            Log.d(CONNECTION_MANAGER_LOGGER_TAG,"An error occurred while closing diagnoser connection: "+e.getMessage());
        }
    }

    /**
     * <p>Extract the fileName from the given URL as below:</p>
     *  <p>Assume that streamURL is: http://cdn.example/videos/sample/stream_720.mp4.urlset/master.m3u8</p>.
     *  <p>Job here is to extract "stream_720.mp4.urlset/master.m3u8" out of above streamUrl</p>
     *
     * @param streamURL URI of the stream
     * @return extracted fileName from the URL if it has fileName information
     * otherwise returns the actual streamURL.
     */
    public String getStreamName(String streamURL) {

        String title = streamURL;

        try {
            // A string that is not an absolute URL throws here and is returned unchanged.
            URL myURL = new URL(streamURL);

            String filePath = myURL.getPath();
            String fileName = "";

            // Example: path "/videos/sample/stream_720.mp4" splits into "", "videos", "sample",
            // "stream_720.mp4"; length 4 gives "sample/stream_720.mp4". split drops trailing empty
            // parts, so "/a/b/" ends in "b".
            String[] filePathArray = filePath.split("\\/");
            if(filePathArray != null && filePathArray.length > 0) {

                int filePathLength = filePathArray.length;

                fileName = (filePathArray[filePathLength - 1] != null ? filePathArray[filePathLength - 1] : "");

                // Lowercased only for matching; the returned title keeps the original case.
                fileName = fileName.toLowerCase();
                if(-1  != fileName.indexOf(".m3u") || -1 != fileName.indexOf("manifest") || -1 != fileName.indexOf(".f4m") || -1 != fileName.indexOf(".mpd") || -1 != fileName.indexOf(".ism") || -1 != fileName.indexOf(".mp4") ) {
                    // Needs a parent segment besides the leading empty part. "/a.mp4" splits to
                    // length 2, so the whole URL is returned.
                    if( 3 <= filePathLength )
                        title = String.format("%s/%s", filePathArray[filePathLength - 2], filePathArray[filePathLength - 1]);
                    else
                        title = streamURL;
                }
                else {
                    title = streamURL;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            title = streamURL;
        }

        return title;
    }

    /**
     * <p>
     *     Intentionally empty.
     * </p>
     */
    @Override
    public void handleThreadUpdateCallback() {

    }

    /**
     * <p>
     *     Invoked for every playback message received from the media player.
     * </p>
     * @param bundle debug message
     */
    public void sendMessage(HashMap<String, Object> bundle) {

        // A null state or bundle is ignored.
        if(TextUtils.isEmpty(currentConnectionState) || bundle == null) {
            return;
        }

        int connectionSate = -1;

        // A state string outside the three constants reaches the default branch, and the message
        // is dropped.
        switch (currentConnectionState) {
            case AMA_IDiagnoserConstants.STATUS_CLOSED:
                connectionSate = 1;
                break;
            case AMA_IDiagnoserConstants.STATUS_REGISTERED:
                connectionSate = 2;
                break;
            case AMA_IDiagnoserConstants.STATUS_ESTABLISHED:
                connectionSate = 0;
                break;
        }

        switch (connectionSate) {
            case 0:
                // Stored first so the push started just below includes this message. While a push
                // runs, the message waits for the next chained push.
                addToMessageStore(bundle);
                if(!isDataTransferInProgress) {
                    sendDebugMessages();
                }
                break;
            case 1:
                extractRequestInformation(bundle);
                // While the 3-minute retry runs, no 2-second loop is started.
                if(handshakeRefusedRetryRunnable == null) {
                    initiateHandshakeRequest();
                }
                break;
            case 2:
                // Metadata is still updated while REGISTERED, but no handshake is started from
                // here.
                extractRequestInformation(bundle);
                break;
            default:
                Log.d(CONNECTION_MANAGER_LOGGER_TAG, "Endpoint connection status is gone bad");
                break;
        }
    }

    /**
     * <p>
     *     Sets the diagnoser endpoint server base URL.
     * </p>
     *
     * @param endPointURL The diagnoser endpoint server base URL.
     */
    public void setDiagnoserServerUrl(String endPointURL) {

        // Paths such as "/handshake" are appended directly to this value, so a trailing "/" is
        // dropped.
        diagnoserUrl = endPointURL.replaceAll("/+$", "");
    }
}

package com.akamai.android.analytics;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.akamai.android.analytics.sdkutils.AMA_Logger;
import com.akamai.android.analytics.sdkutils.AMA_Utils;

/**
 * AMA Connection Support helps in extracting all the information related to a connection settings.
 *
 */
public class AMA_ConnectionSupport extends PhoneStateListener {

	private AMA_Logger akamaiLogger;
	private NetworkInfo netInfo;
	private String connectionType;
	private String mobileOperator;
	private ConnectivityManager connectivityManager;
	private AMA_ConnectionHandler connectionHandler;
	private PhoneStateListener phoneStateListener;
	private TelephonyManager tManager;

	/**
	 * Nothing is set up without ACCESS_NETWORK_STATE. tManager then stays null, which
	 * stopConnectionSupport checks for. Any exception here is logged as a permission problem.
	 */
	public AMA_ConnectionSupport(Context context, AMA_ConnectionHandler connectionHandler, AMA_Logger aLogger) {
		this.connectionHandler = connectionHandler;
		this.akamaiLogger = aLogger;
		try {

			if (context != null) {
				if (AMA_Utils.hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
					tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
					connectivityManager = (ConnectivityManager) context
							.getSystemService(Context.CONNECTIVITY_SERVICE);
					netInfo = connectivityManager.getActiveNetworkInfo();
					int state = 0;
					// A null active network means there is no data connection at all.
					if (netInfo == null) {
						// No data connection
						state = TelephonyManager.DATA_DISCONNECTED;
						updateConnectionType(state, tManager.getNetworkType());
					} else {
						// Connected via a data connection
						state = TelephonyManager.DATA_CONNECTED;
						updateConnectionType(state, tManager.getNetworkType());
					}
					phoneStateListener = this;
					// One call with every event: each listen call replaces the previous mask. Cell
					// location needs a location permission, without which the whole call is refused.
					int events = LISTEN_SIGNAL_STRENGTHS | LISTEN_DATA_CONNECTION_STATE;
					if (AMA_Utils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
						events |= LISTEN_CELL_LOCATION;
					}
					tManager.listen(phoneStateListener, events);
				}

			}
		} catch (Exception ex) {
			aLogger.error("Location and Phone permissions are not enabled");
		}
	}

	/**
	 * Pushes the operator and the GSM cell ID before the connection type. netInfo is read again on
	 * each call, so a later callback sees the network in use then.
	 */
	private void updateConnectionType(int state, int networkType) {
		try {
			netInfo = connectivityManager.getActiveNetworkInfo();
			mobileOperator = tManager.getNetworkOperatorName();
			connectionHandler.updateMobileOperator(mobileOperator);
			if (tManager.getPhoneType() == tManager.PHONE_TYPE_GSM) {
				try {
					GsmCellLocation aLocation = (GsmCellLocation) tManager.getCellLocation();
					if (aLocation != null) {
						connectionHandler.updateCellID(aLocation.getCid());
					}
				} catch (SecurityException ex) {
					akamaiLogger.error("Location and Phone permissions are not enabled");
				}
			}
			// Zero is TelephonyManager.DATA_DISCONNECTED. Other states, and network names other
			// than WIFI or MOBILE, keep the previous connectionType, which is still pushed below.
			// An active Wi-Fi network is reported whatever the mobile data state.
			if (netInfo != null && netInfo.getTypeName().equalsIgnoreCase("WIFI")) {
				connectionType = "WIFI";
			} else if (state == 0) {
				// No data connection
				connectionType = "-";
			} else if (TelephonyManager.DATA_CONNECTED == state) {
				// Connected via a data connection
				if (netInfo.getTypeName().equalsIgnoreCase("WIFI")) {
					connectionType = "WIFI";
				} else if (netInfo.getTypeName().equalsIgnoreCase("MOBILE")) {
					// Radio types map to "2G", "3G" or "4G". Unknown and unlisted types become
					// "-".
					switch (networkType) {
					case TelephonyManager.NETWORK_TYPE_UNKNOWN:
						connectionType = "-";
						akamaiLogger.debug("Could not detect the connection type");
						break;
					case TelephonyManager.NETWORK_TYPE_1xRTT:
						connectionType = "2G";
						break;
					case TelephonyManager.NETWORK_TYPE_CDMA:
						connectionType = "2G";
						break;
					case TelephonyManager.NETWORK_TYPE_EDGE:
						connectionType = "2G";
						break;
					case TelephonyManager.NETWORK_TYPE_IDEN:
						connectionType = "2G";
						break;
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
						connectionType = "3G";
						break;
					case TelephonyManager.NETWORK_TYPE_EVDO_A:
						connectionType = "3G";
						break;
					case TelephonyManager.NETWORK_TYPE_EVDO_B:
						connectionType = "3G";
						break;
					case TelephonyManager.NETWORK_TYPE_EHRPD:
						connectionType = "3G";
						break;
					case TelephonyManager.NETWORK_TYPE_GPRS:
						connectionType = "2G";
						break;
					case TelephonyManager.NETWORK_TYPE_HSDPA:
						connectionType = "3G";
						break;
					case TelephonyManager.NETWORK_TYPE_HSPA:
						connectionType = "3G";
						break;
					case TelephonyManager.NETWORK_TYPE_HSUPA:
						connectionType = "3G";
						break;
					case TelephonyManager.NETWORK_TYPE_UMTS:
						connectionType = "3G";
						break;
					case TelephonyManager.NETWORK_TYPE_LTE:
						connectionType = "4G";
						break;
					default:
						connectionType = "-";
						akamaiLogger.debug("Could not detect the connection type");
						break;
					}
				}
			}
			connectionHandler.updateConnectionType(connectionType);
		} catch (Exception ex) {
			akamaiLogger.error("Location and Phone permissions are not enabled");
		}
	}

	public void onCellLocationChanged(CellLocation location) {
		if (location instanceof GsmCellLocation) {
			connectionHandler.updateCellID(((GsmCellLocation) location).getCid());
		}
	}

	@Override
	public void onDataConnectionStateChanged(int state, int networkType) {
		super.onDataConnectionStateChanged(state, networkType);
		updateConnectionType(state, networkType);
	}

	@Override
	public void onSignalStrengthsChanged(SignalStrength signalStrength) {
		super.onSignalStrengthsChanged(signalStrength);
		// Stores the GSM signal strength value as reported, without conversion.
		connectionHandler.updateCurrentSignalStrength(signalStrength.getGsmSignalStrength());
	}

	public void stopConnectionSupport() {
		if (tManager != null && phoneStateListener != null) {
			// LISTEN_NONE removes every event registration for this listener.
			tManager.listen(phoneStateListener, LISTEN_NONE);
		}
	}

}

/*
 * Classifies the active network into a tier that carries a label, an average download speed and a
 * preferred video resolution. Wi-Fi is checked before cellular. Cellular is split into generations
 * only on API 24 and later with READ_PHONE_STATE allowed both by PermissionUtils and the system;
 * otherwise it is CELLULAR, and UNKNOWN covers every other case.
 */
package com.ad.core.utils.phone

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.TelephonyManager

import com.ad.core.utils.common.PermissionUtils

/**
 * Speeds are multiples of 1024, e.g. CEL_3G is 226 * 1024 = 231424 and WIFI is 16 * 1024 * 1024 =
 * 16777216.
 */
enum class InternetConnectionType(val rawValue: String, val averageDownloadSpeed: Int, val preferredVideoResolution: Int) {
	CEL_2G("2G", 4 * 1024, 360),
	CEL_2_5G("2.5G", 40 * 1024, 360),
	CEL_2_75G("2.75G", 175 * 1024, 360),
	CEL_3G("3G", 226 * 1024, 480),
	CEL_3_5G("3.5G", 650 * 1024, 480),
	CEL_3_55G("3.55G", 1024 * 1024, 480),
	CEL_3_6G("3.6G", 1620 * 1024, 480),
	CEL_3_75G("3.75G", 11468 * 1024, 720),
	WIFI("Wifi", 16 * 1024 * 1024, 720),
	CEL_4G("4G", 25 * 1024 * 1024, 1080),
	CEL_5G("5G", 300 * 1024 * 1024, 2040),
	CELLULAR("Cellular", 16 * 1024 * 1024, 720),
	UNKNOWN("Unknown", 16 * 1024 * 1024, 720);

	companion object {
		fun getCurrentInternetConnectionType(context: Context): InternetConnectionType {
			(context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.apply {
				this.getNetworkCapabilities(this.activeNetwork)?.let { nc ->
					if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
						return WIFI
					}
					if (nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
							// If the host switched READ_PHONE_STATE off, PermissionUtils returns
							// DENIED_BY_HOST_APP, which is not PERMISSION_GRANTED, so the result
							// is CELLULAR.
							if (PermissionUtils.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
								val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
								val networkType = telephonyManager?.dataNetworkType

								// A missing TelephonyManager leaves networkType null, which falls
								// to the else branch and gives CELLULAR.
								return when (networkType) {
									TelephonyManager.NETWORK_TYPE_GSM,
									TelephonyManager.NETWORK_TYPE_CDMA -> CEL_2G
									TelephonyManager.NETWORK_TYPE_GPRS,
									TelephonyManager.NETWORK_TYPE_1xRTT,
									TelephonyManager.NETWORK_TYPE_IDEN -> CEL_2_5G
									TelephonyManager.NETWORK_TYPE_EDGE -> CEL_2_75G
									TelephonyManager.NETWORK_TYPE_UMTS,
									TelephonyManager.NETWORK_TYPE_TD_SCDMA -> CEL_3G
									TelephonyManager.NETWORK_TYPE_EVDO_0,
									TelephonyManager.NETWORK_TYPE_HSDPA,
									TelephonyManager.NETWORK_TYPE_HSPA -> CEL_3_5G
									TelephonyManager.NETWORK_TYPE_EVDO_A -> CEL_3_55G
									TelephonyManager.NETWORK_TYPE_EVDO_B -> CEL_3_6G
									TelephonyManager.NETWORK_TYPE_HSPAP -> CEL_3_75G
									TelephonyManager.NETWORK_TYPE_LTE -> CEL_4G
									TelephonyManager.NETWORK_TYPE_NR -> CEL_5G
									TelephonyManager.NETWORK_TYPE_EHRPD -> CELLULAR
									else -> return CELLULAR
								}
							} else {
								return CELLULAR
							}
						}
						return CELLULAR
					}
				}
			}
			// Reached with no ConnectivityManager, no capabilities, or a transport that is neither
			// Wi-Fi nor cellular, such as Ethernet.
			return UNKNOWN
		}
	}
}

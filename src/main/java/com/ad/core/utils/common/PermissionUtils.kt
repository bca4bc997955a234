/*
 * Adds a host-app switch on top of Android permission checks: every listed permission starts
 * allowed, the host may turn one off, and the check methods then return DENIED_BY_HOST_APP without
 * asking the system. Declaration order matters: permissionsMap is created by its initializer
 * before init runs, then init fills permissionList and reinit copies it into the map.
 */
package com.ad.core.utils.common

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.os.Build

import androidx.core.content.ContextCompat

import com.ad.core.AdSDK
import com.obleno.common.analytics.AnalyticsCollector
import com.obleno.common.analytics.AnalyticsEvent

object PermissionUtils {

	/**
	 * Chooses the name by SDK level: the Play services string below Q, the platform one from Q on.
	 */
	private val ACTIVITY_RECOGNITION_PERMISSION = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
		"com.google.android.gms.permission.ACTIVITY_RECOGNITION"
	} else "android.permission.ACTIVITY_RECOGNITION"

	@SuppressLint("InlinedApi")
	val permissionList: MutableList<String>

	internal fun reinit() {
		permissionsMap.clear()
		permissionsMap.putAll(permissionList.map { it to true }.toMap())
	}

	internal var permissionsMap: MutableMap<String, Boolean> = mutableMapOf()

	const val DENIED_BY_HOST_APP = 10001

	/**
	 * Only names already in the map change; any other name is ignored without logging, so the map
	 * never grows here.
	 */
	fun setPermissionStatus(permission: String, value: Boolean) {

		if (permissionsMap[permission] != null) {
			AdSDK.analytics?.log(
				AnalyticsEvent(
					"permission-set",
					"INTEGRATION",
					AnalyticsCollector.Level.INFO,
					mapOf("permissionName" to permission, "permissionValue" to value)
				)
			)
			permissionsMap[permission] = value
		}
	}

	/**
	 * Unlisted permissions read as false, so both check methods answer DENIED_BY_HOST_APP for
	 * them.
	 */
	fun getPermissionStatus(permission: String): Boolean {
		return permissionsMap[permission] ?: false
	}

	fun checkCallingOrSelfPermission(context: Context, permission: String): Int {
		return if (getPermissionStatus(permission)) context.checkCallingOrSelfPermission(permission)
		else DENIED_BY_HOST_APP
	}

	fun checkSelfPermission(context: Context, permission: String): Int {
		return if (getPermissionStatus(permission)) ContextCompat.checkSelfPermission(context, permission)
		else DENIED_BY_HOST_APP
	}

	init {
		permissionList = mutableListOf(
			Manifest.permission.INTERNET,
			Manifest.permission.VIBRATE,
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.RECORD_AUDIO,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.CALL_PHONE,
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.ACCESS_NETWORK_STATE,
			Manifest.permission.ACCESS_WIFI_STATE,
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.BLUETOOTH,
			ACTIVITY_RECOGNITION_PERMISSION,
			Manifest.permission.WRITE_CONTACTS,
			Manifest.permission.WRITE_CALENDAR,
			Manifest.permission.CAMERA
		)

		reinit()
	}

}

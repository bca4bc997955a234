/*
 * Works out an advertising id, a limit-tracking flag and where the id came from, on the IO
 * dispatcher. It asks Google Play services first, then reads the device's secure settings, and if
 * no usable id is found it uses one random UUID kept for the object's lifetime. The callback runs
 * on the main dispatcher. The suspending variant asks only Play services and returns null if that
 * fails.
 */
package com.ad.core

import android.provider.Settings

import com.google.android.gms.ads.identifier.AdvertisingIdClient

import java.util.UUID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object AdvertisementSettings {
    // Source from which the advertising identifier was obtained
    enum class AdvertisingIdSource(val rawValue: String) {
        UNKNOWN("unknown"),
        RANDOM("random"),
        GOOGLE_PLAY_SERVICES("androidGMS"),
        AMAZON_DEVICE("fireOS"),
        HUAWEI("harmonyOS")
    }

    //lazy used for generating random string only if the value is accessed
    private val localAdvertisingID by lazy { UUID.randomUUID().toString() }

    fun getAdvertisingSettings(completionBlock: (advertisingId: String, limitTracking: Boolean) -> Unit) {
        getAdvertisingSettingsWithIfaType { advertisingID, limitTracking, _ ->
            completionBlock(advertisingID, limitTracking)
        }
    }

    fun getAdvertisingSettingsWithIfaType(completionBlock: (advertisingId: String, limitTracking: Boolean, ifaTypeSet: AdvertisingIdSource) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            var lat = false
            var adid = ""
            var ifaType = AdvertisingIdSource.UNKNOWN
            // Without an AdSDK context no lookup runs, and the callback gets an empty id, false
            // and UNKNOWN.
            AdSDK.applicationContext?.let { context ->
                try {
                    context.let {
                        val info = AdvertisingIdClient.getAdvertisingIdInfo(it)
                        // If Play services returns no info, tracking counts as limited and the id
                        // stays empty. The source is still marked as Play services, so the
                        // settings branch is skipped and the random fallback applies.
                        lat = info?.isLimitAdTrackingEnabled ?: true
                        adid = info?.id ?: ""
                        ifaType = AdvertisingIdSource.GOOGLE_PLAY_SERVICES
                    }
                } catch (ignore: Exception) {
                }
                try {
                    context.let {
                        // If getInt throws because the key is missing, the earlier values are
                        // kept.
                        if (ifaType != AdvertisingIdSource.GOOGLE_PLAY_SERVICES) {
                            lat =
                                Settings.Secure.getInt(
                                    it.contentResolver,
                                    "limit_ad_tracking"
                                ) != 0
                            adid =
                                Settings.Secure.getString(it.contentResolver, "advertising_id")
                            ifaType = AdvertisingIdSource.AMAZON_DEVICE
                        }
                    }
                } catch (ignore: Settings.SettingNotFoundException) {
                }
                //if the adid is not found random generated id is used
                if (adid.isEmpty() || adid.contains("00000000")) {
                    // An empty id, or one containing eight zeros in a row, is replaced by the
                    // lazily created UUID, so every such call reports the same random id.
                    adid = localAdvertisingID
                    ifaType = AdvertisingIdSource.RANDOM
                }
            }
            withContext(Dispatchers.Main) {
                completionBlock.invoke(adid, lat, ifaType)
            }
        }
    }

    // Returns null when no application context has been set yet
    suspend fun getAdvertisingIdSync(): String? =
        (AdSDK.applicationContext ?: AdSDKSecondProcess.applicationContext)?.let { context ->
            withContext(Dispatchers.IO) {
                try {
                    // Any exception here gives null rather than propagating.
                    AdvertisingIdClient.getAdvertisingIdInfo(context).id
                } catch (ignore: Exception) {
                    null
                }
            }
        }
}

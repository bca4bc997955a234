/*
 * Gathers streaming options for the ad manager through a fluent Builder, whose setters each return
 * the same builder, and freezes them into a read-only settings object in build(). DVR and enqueue
 * are exclusive: turning DVR on clears enqueue in the builder, and build() clears it again.
 */
package com.ad.core.streaming

import com.obleno.common.AdPlayer

class AdManagerStreamingSettings private constructor(
	adPlayerInstance: AdPlayer?,
	val enqueueEnabled: Boolean,
	val videoViewId: Int?,
	val dvrEnabled: Boolean
) {
	val adPlayerInstance: AdPlayer?

	class Builder {
		var adPlayerInstance: AdPlayer? = null
			private set
		var enqueueEnabled = false
			private set
		var videoViewId: Int? = null
			private set
		var dvrEnabled = false
			private set
		fun adPlayerInstance(adsPlayerInstance: AdPlayer): Builder {
			adPlayerInstance = adsPlayerInstance
			return this
		}

		fun enqueueEnabled(enqueueEnabled: Boolean): Builder {
			this.enqueueEnabled = enqueueEnabled
			return this
		}

		fun videoViewId(vid: Int): Builder {
			videoViewId = vid
			return this
		}

		fun dvrEnabled(dvrEnabled: Boolean): Builder {
			this.dvrEnabled = dvrEnabled
			if (dvrEnabled) {
				println("AdManagerStreamingSettings: enqueue is disabled automatically when dvr functionality is enabled")
				enqueueEnabled = false
			}
			return this
		}

		// Checking dvrEnabled again covers the call order dvrEnabled(true) then
		// enqueueEnabled(true): the builder then holds enqueue true, yet the built settings get
		// false.
		fun build(): AdManagerStreamingSettings {
			return AdManagerStreamingSettings(
				adPlayerInstance,
				if (dvrEnabled) false else enqueueEnabled,
				videoViewId,
				dvrEnabled
			)
		}
	}

	override fun toString(): String {
		return "AdManagerStreamingSettings (" +
			"adPlayerInstance = " + adPlayerInstance +
			", enqueueEnabled = " + enqueueEnabled +
			", videoViewId = " + videoViewId + ")"
	}

	init {
		this.adPlayerInstance = adPlayerInstance
	}
}

/*
 * Converts a Parcelable to parcel bytes and back, either to a Parcel positioned at its start or,
 * given a creator, to the object itself.
 */
package com.ad.core.utils.common

import android.os.Parcel
import android.os.Parcelable

object ParcelableUtils {

	fun marshall(parcelable: Parcelable): ByteArray {
		val parcel = Parcel.obtain()
		parcelable.writeToParcel(parcel, 0)
		val bytes = parcel.marshall()
		parcel.recycle()
		return bytes
	}

	/**
	 * The caller owns and must recycle this Parcel; the overload below recycles it even if
	 * createFromParcel throws.
	 */
	fun unmarshall(bytes: ByteArray): Parcel {
		val parcel = Parcel.obtain()
		parcel.unmarshall(bytes, 0, bytes.size)
		parcel.setDataPosition(0) // rewind so reading starts at the beginning
		return parcel
	}

	fun <T : Parcelable> unmarshall(bytes: ByteArray, creator: Parcelable.Creator<T>): T {
		val parcel = unmarshall(bytes)
		try {
			return creator.createFromParcel(parcel)
		} finally {
			parcel.recycle()
		}
	}
}

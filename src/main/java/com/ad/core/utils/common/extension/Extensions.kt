package com.ad.core.utils.common.extension

import java.io.PrintWriter
import java.io.StringWriter
import java.math.BigDecimal
import java.math.RoundingMode

/** The full stack trace as printed by printStackTrace. */
fun Throwable.stackTraceString(): String {
    val writer = StringWriter()
    printStackTrace(PrintWriter(writer))
    return writer.toString()
}

/** Rounded half-up to the given number of decimals: 41.0082.limitToDecimals(1) is 41.0. */
fun Double.limitToDecimals(decimals: Int): Double =
    BigDecimal.valueOf(this).setScale(decimals, RoundingMode.HALF_UP).toDouble()

package com.obleno.common.analytics

/** One analytics event: its name, category (e.g. "INTEGRATION"), level and parameters. */
data class AnalyticsEvent(
    val name: String,
    val category: String,
    val level: AnalyticsCollector.Level,
    val params: Map<String, Any?>
)

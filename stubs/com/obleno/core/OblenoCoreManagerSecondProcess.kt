// Stand-in for the obleno core's manager in the SDK's second process, which would start the SDK's
// analytics upload there. That uploader (and its Room database) is left out (README), so it only
// keeps whether it was started.
package com.obleno.core

object OblenoCoreManagerSecondProcess {
    var initialized = false
        private set

    fun initialize() {
        initialized = true
    }

    fun cleanup() {
        initialized = false
    }
}

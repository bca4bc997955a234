/*
 * Holds either a success value or a failure throwable; each subclass fills one slot and leaves the
 * other null.
 */
package com.ad.core.utils.phone

sealed class ResultIO<SUCCESS, FAILURE: Throwable> (var success: SUCCESS?, var failure: FAILURE?) {

    class Success <SUCCESS: Any, FAILURE: Throwable>(success: SUCCESS?) : ResultIO<SUCCESS, FAILURE>(success, null)

    class Failure <SUCCESS: Any, FAILURE: Throwable>(failure: FAILURE) : ResultIO<SUCCESS, FAILURE>(null, failure)
}

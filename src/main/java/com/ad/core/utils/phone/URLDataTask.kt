/*
 * Runs one HTTP request away from the main thread and passes the outcome to an optional callback,
 * either as a success holding the response pair or as a failure holding an SDK error code. The
 * request settings are fixed when the object is built. execute launches a coroutine on
 * Dispatchers.Main, switches to Dispatchers.IO for the call, and turns any thrown exception into
 * an error code. The launched job is kept so that cancel can stop it.
 */
package com.ad.core.utils.phone

import com.obleno.common.SDKError
import com.obleno.common.Utils
import com.obleno.common.exceptions.Not2xxHTTPStatusCodeException
import java.io.IOException
import java.io.InterruptedIOException
import java.net.MalformedURLException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class URLDataTask @JvmOverloads constructor(
    val urlString: String,
    val httpMethod: Utils.HttpMethodEnum = Utils.HttpMethodEnum.GET,
    val headers: Map<String, String>? = null,
    val body: ByteArray? = null,
    val timeout: Int? = 60000
) {

    /**
     * Holds only the most recent launch. Calling execute twice overwrites it, so cancel then
     * reaches only the second request.
     */
    private var job: Job? = null

    fun cancel() {
        job?.cancel()
    }

    /**
     * The callback gets the task itself and the result. A cancel that arrives while the request is
     * running shows up as a REQUEST_CANCELED failure rather than as silence.
     */
    fun execute(callback: ((task: URLDataTask, result: ResultIO<Pair<String, Map<String, List<String>>>, Error>) -> Unit)? = null) {
        job = CoroutineScope(Dispatchers.Main).launch {
            val response: ResultIO<Pair<String, Map<String, List<String>>>, Error> = try {
                withContext(Dispatchers.IO) {
                    val response = Utils.synchronousApiCall(
                        urlString = urlString,
                        httpMethod = httpMethod,
                        headers = headers,
                        body = body,
                        timeout = timeout
                    )

                    // A null response and a null first element are both reported as bad data. The
                    // second element, the header map, is passed on unchanged.
                    if (response?.first == null || response == null) {
                        ResultIO.Failure(SDKError.buildSdkError(SDKError.SDKErrorCode.BAD_DATA_FROM_REMOTE))
                    } else {
                        ResultIO.Success(
                            Pair(response.first, response.second)
                        )
                    }
                }
            } catch (error: Exception) {
                // Branch order matters. SocketTimeoutException is an InterruptedIOException, and
                // that, UnknownHostException and MalformedURLException are all IOExceptions. The
                // narrower cases must therefore come first, or a timeout would be reported as
                // canceled and a bad URL as interrupted.
                when (error) {
                    is MalformedURLException -> {
                        ResultIO.Failure(
                            SDKError.buildSdkError(
                                SDKError.SDKErrorCode.MALFORMED_URL
                            )
                        )
                    }
                    is SocketTimeoutException -> {
                        ResultIO.Failure(
                            SDKError.buildSdkError(
                                SDKError.SDKErrorCode.REQUEST_TIMEOUT
                            )
                        )
                    }
                    is UnknownHostException -> {
                        ResultIO.Failure(
                            SDKError.buildSdkError(
                                SDKError.SDKErrorCode.UNKNOWN_HOST
                            )
                        )
                    }
                    is InterruptedIOException -> {
                        ResultIO.Failure(
                            SDKError.buildSdkError(
                                SDKError.SDKErrorCode.REQUEST_CANCELED
                            )
                        )
                    }
                    is CancellationException -> {
                        ResultIO.Failure(
                            SDKError.buildSdkError(
                                SDKError.SDKErrorCode.REQUEST_CANCELED
                            )
                        )
                    }
                    is IOException -> {
                        ResultIO.Failure(
                            SDKError.buildSdkError(
                                SDKError.SDKErrorCode.REQUEST_INTERRUPTED
                            )
                        )
                    }
                    is Not2xxHTTPStatusCodeException -> {
                        // Only 403 gets its own code. For example, 404 or 500 both map to
                        // RESPONSE_HTTP_STATUS_CODE_NOT_HANDLED.
                        if (error.httpStatusCode == 403) {
                            ResultIO.Failure(
                                SDKError.buildSdkError(
                                    SDKError.SDKErrorCode.RESPONSE_403_FORBIDDEN
                                )
                            )
                        } else {
                            ResultIO.Failure(
                                SDKError.buildSdkError(
                                    SDKError.SDKErrorCode.RESPONSE_HTTP_STATUS_CODE_NOT_HANDLED
                                )
                            )
                        }
                    }
                    else -> {
                        // Any other exception, including runtime errors thrown during the call, is
                        // reported as bad data.
                        ResultIO.Failure(
                            SDKError.buildSdkError(
                                SDKError.SDKErrorCode.BAD_DATA_FROM_REMOTE
                            )
                        )
                    }
                }
            }
            // This runs back on the Main dispatcher, because withContext has returned by now.
            callback?.invoke(this@URLDataTask, response)
        }
    }
}

/*
 * Keeps the origin response data's status, headers, version and timings but serves its body from
 * the supplied channel instead of the origin's content.
 */
package http.response

import call.Call
import date.Timestamp
import http.Headers
import http.HttpProtocolVersion
import http.HttpStatusCode
import io.ktor.utils.io.ByteReadChannel
import response.HttpResponseData
import kotlin.coroutines.CoroutineContext

class ObservedResponseData(
    override val call: Call,
    override val content: ByteReadChannel,
    private val origin: HttpResponseData,
) : HttpResponseData() {

    /**
     * Unlike the getters below, this is read once at construction, so later changes to the
     * origin's context are not seen here.
     */
    override val coroutineContext: CoroutineContext = origin.coroutineContext

    override val status: HttpStatusCode
        get() = origin.status

    override val requestTime: Timestamp
        get() = origin.requestTime

    override val responseTime: Timestamp
        get() = origin.responseTime

    override val headers: Headers
        get() = origin.headers

    override val version: HttpProtocolVersion
        get() = origin.version
}

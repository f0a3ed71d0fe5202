/*
 * Exposes an existing HttpResponse under another Call by forwarding each property read to the
 * wrapped origin on every access, so values always match the origin's current state.
 */
package http.response

import body.ResponseBody
import call.Call
import http.Headers
import http.Status
import http.Version
import message.HttpResponse
import kotlin.coroutines.CoroutineContext

class DelegatingResponseData(
    private val call: Call,
    private val origin: HttpResponse,
) : HttpResponse {

    override val version: Version
        get() = origin.version

    override val status: Status
        get() = origin.status

    override val coroutineContext: CoroutineContext
        get() = origin.coroutineContext

    override val headers: Headers
        get() = origin.headers

    override val content: ResponseBody
        get() = origin.content
}

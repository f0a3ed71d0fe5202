/*
 * Turns a call into one whose response body is read from the given channel.
 */
package http.response

import call.Call
import io.ktor.utils.io.ByteReadChannel

fun Call.observeResponse(content: ByteReadChannel): Call {
    // A null client stops here with an IllegalStateException.
    val client = client
        ?: error("Fail to create response observer in different native thread.")
    return ObservedCall(client, content, this)
}

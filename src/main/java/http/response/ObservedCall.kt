/*
 * Builds a Call whose response forwards to the origin call's response and whose response data
 * swaps in a new body channel.
 */
package http.response

import call.Call
import client.HttpClient
import io.ktor.utils.io.ByteReadChannel

class ObservedCall(client: HttpClient, content: ByteReadChannel, originCall: Call) : Call(client) {
    init {
        response = DelegatingResponseData(this, originCall.response)
        responseData = ObservedResponseData(this, content, originCall.responseData)
    }
}

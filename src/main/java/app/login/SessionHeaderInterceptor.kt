/*
 * Stamps every outgoing request with the API access key and client version headers, and adds a
 * cldId header when one is known.
 */
package app.login

import app.account2.SessionRepository
import javax.inject.Provider
import okhttp3.Interceptor
import okhttp3.Response

class SessionHeaderInterceptor(private val sessionRepository: Provider<SessionRepository>, private val apiAccessKey: String, private val clientVersion: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
            .header("apiAccessKey", apiAccessKey)
            .header("clientVersion", clientVersion)
        val session = sessionRepository.get().currentSession()
        // The cldId query parameter wins, then any existing cldId header, then the stored session
        // id. If none is present, no cldId header is set.
        val cldId = request.url.queryParameter("cldId") ?: request.header("cldId") ?: session?.id
        cldId?.let { builder.header("cldId", it) }
        return  chain.proceed(builder.build())
    }
}

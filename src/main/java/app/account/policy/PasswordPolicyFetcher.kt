/*
 * Fetches the password policy through the given service and returns the body only for a successful
 * response, otherwise null. Unresolvable hosts and unverified SSL peers are logged and also become
 * null. Any other exception propagates to the caller, so a null result alone does not tell which
 * failure happened.
 */
package app.account.policy

import app.logging.Logging
import de.obberix.myphotos.client.account.PasswordPolicy
import de.obberix.myphotos.client.account.PasswordPolicyService
import java.net.UnknownHostException
import javax.net.ssl.SSLPeerUnverifiedException

class PasswordPolicyFetcher(private val service: PasswordPolicyService) {

    suspend fun fetchPolicy(): PasswordPolicy? {
        return try {
            val response = service.fetchPasswordPolicy()
            if (response.isSuccessful) response.body() else null
        } catch (e: UnknownHostException) {
            Logging.log("Cannot fetch PasswordPolicy:\nUnknown Host. Check your internet connection:\n${e.message}")
            null
        } catch (e: SSLPeerUnverifiedException) {
            Logging.log("Cannot fetch PasswordPolicy:\nSSL-Certificate Unverified. Potentially caused by not registering in network:\n${e.message}")
            null
        }
    }

    companion object
}

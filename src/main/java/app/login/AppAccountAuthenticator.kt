/*
 * Answers Android AccountManager requests for this account type. Adding an account and fetching a
 * token without a cached one both return an intent to LoginActivity, and that intent carries the
 * caller's AccountAuthenticatorResponse. A token request is answered directly when AccountManager
 * already holds a cached token. Every other operation throws UnsupportedOperationException.
 */
package app.login

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import app.res.StringIds
import de.obberix.myphotos.account.LoginActivity

/**
 * This class is an implementation of AbstractAccountAuthenticator for authenticating accounts in the app domain.
 * Except [addAccount] and [getAuthToken] all other methods of this class are not implemented.
 */
class AppAccountAuthenticator(private val context: Context) : AbstractAccountAuthenticator(context) {
    override fun addAccount(response: AccountAuthenticatorResponse?, accountType: String?, authTokenType: String?, requiredFeatures: Array<out String>?, options: Bundle?): Bundle {
        val intent = Intent(context, LoginActivity::class.java).apply {
            // AccountManager launches the intent returned under KEY_INTENT instead of taking a
            // direct result, and the response object lets that activity deliver the outcome.
            putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response)
        }
        return bundleOf(AccountManager.KEY_INTENT to intent)
    }

    override fun editProperties(response: AccountAuthenticatorResponse?, accountType: String?): Nothing = throw UnsupportedOperationException("Operation 'editProperties' is not supported")

    override fun confirmCredentials(response: AccountAuthenticatorResponse?, account: Account?, options: Bundle?): Nothing = throw UnsupportedOperationException("Operation 'confirmCredentials' is not supported")

    override fun getAuthToken(response: AccountAuthenticatorResponse, account: Account, authTokenType: String, options: Bundle?): Bundle {
        // try to get an existing token
        val accountManager = AccountManager.get(context)
        // peekAuthToken returns only the token cached by AccountManager, or null, and does not
        // call back into this authenticator.
        val authToken = accountManager.peekAuthToken(account, authTokenType)

        // Null and empty tokens both count as missing and fall through to the login intent.
        if (!authToken.isNullOrEmpty()) {
           return bundleOf(
               AccountManager.KEY_ACCOUNT_NAME to account.name,
               AccountManager.KEY_ACCOUNT_TYPE to account.type,
               AccountManager.KEY_AUTHTOKEN to authToken
           )
        }

        // When no token is cached, the login screen receives the account type under a
        // string-resource key and the requested token type under the literal key cldId.
        val intent = Intent(context, LoginActivity::class.java).apply {
            putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response)
            putExtra(context.getString(StringIds.accountTypeKey), account.type)
            putExtra("cldId", authTokenType)
        }
        // This is the same KEY_INTENT result shape as addAccount, built with putParcelable rather
        // than bundleOf.
        val bundle = Bundle()
        bundle.putParcelable(AccountManager.KEY_INTENT, intent)
        return bundle
    }
    override fun getAuthTokenLabel(authTokenType: String?): Nothing = throw UnsupportedOperationException("Operation 'getAuthTokenLabel' is not supported")
    override fun updateCredentials(response: AccountAuthenticatorResponse?, account: Account?, authTokenType: String?, options: Bundle?): Nothing = throw UnsupportedOperationException("Operation 'updateCredentials' is not supported")
    override fun hasFeatures(response: AccountAuthenticatorResponse?, account: Account?, features: Array<out String>?): Nothing = throw UnsupportedOperationException("Operation 'hasFeatures' is not supported")
}

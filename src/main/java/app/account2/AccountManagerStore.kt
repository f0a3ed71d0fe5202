/*
 * Persists one login session in the Android account manager under an account type read from a
 * string resource, and reads it back. Saving wipes all accounts of that type first and then, for a
 * non-null session, adds a single account named by the login, keeping profile fields, refresh
 * token and expiry as string user data and the session id as the "cldId" auth token. Reading
 * rebuilds the session from those same keys and clears storage on any runtime failure.
 */
package app.account2

import account.model.Session
import account.model.UserProfile
import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import android.os.Bundle
import app.res.StringIds

class AccountManagerStore(context: Context) : AccountStore {

    companion object

    private val accountManager: AccountManager
    /**
     * Resolved from resources on first use, so both methods look up accounts by the same type
     * string.
     */
    private val accountType: String by lazy {
        context.getString(StringIds.accountType)
    }

    init {
        accountManager = context.getSystemService(Context.ACCOUNT_SERVICE) as AccountManager
    }

    override fun saveSession(value: Session?) {
        // Every existing account of this type is removed before anything is written, so at most
        // one stored account remains and passing null acts as a full sign-out.
        val accounts = accountManager.getAccountsByType(accountType)

        for (acc in accounts) {
            accountManager.removeAccountExplicitly(acc)
        }

        accountManager.invalidateAuthToken(accountType, "cldId")

        if (value == null) {
            return
        }
        // The login doubles as the account name, which is what the account manager lists for it.
        val account = Account(value.user.login, accountType)


        // User data only holds strings, so numbers and flags are stored with toString and parsed
        // back in getSession; each key here must match the key read there.
        val userData = Bundle().apply {
            putString("login", value.user.login)
            putString("nickname", value.user.nickname)
            putString("salutation", value.user.salutation)
            putString("firstName", value.user.firstName)
            putString("lastName", value.user.lastName)
            putString("language", value.user.language)
            putString("autoUploadType", value.user.autoUploadType)
            putString("acceptedTermsAndConditionsVersion", value.user.acceptedTermsAndConditionsVersion.toString())
            putString("acceptedPrivacyPolicyVersion", value.user.acceptedPrivacyPolicyVersion.toString())
            putString("hasProfilePhoto", value.user.hasProfilePhoto.toString())
            putString("advertisingLock", value.user.advertisingLock.toString())
            putString("acceptNewsletter", value.user.acceptNewsletter.toString())
            putString("acceptClassification", value.user.acceptClassification.toString())
            putString("acceptFaceRecognition", value.user.acceptFaceRecognition.toString())
            putString("acceptPlaces", value.user.acceptPlaces.toString())
            putString("country", value.user.country)
            putString("tsChanged", value.user.tsChanged.toString())
            putString("refreshToken", value.refreshToken)
            putString("validUntil", value.validUntil.toString())
        }

        // No password is kept; the session id goes in as the auth token afterwards, which needs
        // the account to exist already.
        accountManager.addAccountExplicitly(account, null, userData)
        accountManager.setAuthToken(account, "cldId", value.id)

    }

    override fun getSession(): Session? {
        try {
            // Taking index 0 relies on saveSession keeping at most one account; with none stored
            // this throws ArrayIndexOutOfBoundsException, which the catch below turns into a null
            // result.
            val account = accountManager.getAccountsByType(accountType)[0]

            val login = accountManager.getUserData(account,"login")
            val nickname = accountManager.getUserData(account,"nickname")
            val salutation = accountManager.getUserData(account, "salutation")
            val firstname = accountManager.getUserData(account, "firstName")
            val lastname = accountManager.getUserData(account, "lastName")
            val language = accountManager.getUserData(account, "language")
            val autoUploadType = accountManager.getUserData(account, "autoUploadType")
            // toIntOrNull makes stored text that is not a number, such as "null", come back as
            // null instead of throwing.
            val acceptedTermsAndConditionsVersion = accountManager.getUserData(account,"acceptedTermsAndConditionsVersion").toIntOrNull()
            val acceptedPrivacyPolicyVersion = accountManager.getUserData(account,"acceptedPrivacyPolicyVersion").toIntOrNull()
            val hasProfilePhoto = accountManager.getUserData(account, "hasProfilePhoto").toBoolean()
            val advertisingLock = accountManager.getUserData(account, "advertisingLock").toBoolean()
            val acceptNewsletter = accountManager.getUserData(account, "acceptNewsletter").toBoolean()
            val acceptClassification = accountManager.getUserData(account, "acceptClassification").toBoolean()
            val acceptFaceRecognition = accountManager.getUserData(account, "acceptFaceRecognition").toBoolean()
            val acceptPlaces = accountManager.getUserData(account, "acceptPlaces").toBoolean()
            val country = accountManager.getUserData(account, "country")
            // toLong throws NumberFormatException on text that is not a number, which also ends in
            // the catch below.
            val tsChanged = accountManager.getUserData(account, "tsChanged").toLong()

            val profile = UserProfile(
                login, nickname, salutation, firstname, lastname, language, autoUploadType,
                acceptedTermsAndConditionsVersion, acceptedPrivacyPolicyVersion,
                hasProfilePhoto = hasProfilePhoto, advertisingLock = advertisingLock,
                acceptNewsletter = acceptNewsletter, acceptClassification = acceptClassification,
                acceptFaceRecognition = acceptFaceRecognition, acceptPlaces = acceptPlaces,
                country = country, tsChanged = tsChanged
            )

            // peekAuthToken only returns the cached token and does not ask an authenticator for a
            // new one.
            val id = accountManager.peekAuthToken(account, "cldId")
            val refreshToken = accountManager.getUserData(account, "refreshToken")
            val validUntil = accountManager.getUserData(account, "validUntil").toLong()


            return Session(id, validUntil, profile, refreshToken)
        }
        catch (e: RuntimeException) {
            // Any runtime error while reading, for example a missing or unparsable value, wipes
            // all stored accounts of this type so the next read starts clean and this call returns
            // null.
            saveSession(null)
        }
        return null
    }
}

/*
 * Bound service that gives every binding client the binder of one AppAccountAuthenticator built
 * with this service.
 */
package de.obberix.myphotos.account

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.login.AppAccountAuthenticator

class AuthenticatorService : Service() {
    // Instance field that stores the authenticator object
    private val authenticator: AppAccountAuthenticator = AppAccountAuthenticator(this)

    override fun onBind(intent: Intent?): IBinder
        = authenticator.iBinder
}

/*
 * Supplies the Application and the current Activity, which may be null.
 */
package app.presentation

import android.app.Activity
import android.app.Application

interface PresentationUtilityProvider {
    val application: Application
    val activity: Activity?
}

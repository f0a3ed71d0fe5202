/*
 * Supplies the current Application and Activity by asking the registry's context holder on each
 * property read, so nothing is cached here.
 */
package app.contextprovider

import android.app.Activity
import android.app.Application
import app.component.AppComponentRegistry
import app.presentation.PresentationUtilityProvider

class ActivityProvider: PresentationUtilityProvider {
    override val application: Application
        get() = AppComponentRegistry.instance().contextHolder().currentApplication()
    override val activity: Activity
        get() = AppComponentRegistry.instance().contextHolder().currentActivity()
}

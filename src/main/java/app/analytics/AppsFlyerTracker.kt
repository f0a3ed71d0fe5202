/*
 * Sets up the AppsFlyer singleton with a dev key from string resources and this object as its
 * conversion listener, with debug logging off. Tracking begins only when setEnabled(true) calls
 * start; setEnabled(false) calls stop with true.
 */
package app.analytics

import android.content.Context
import app.res.StringIds
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib

class AppsFlyerTracker(private val context: Context) : AnalyticsTracker,
    AppsFlyerConversionListener {

    companion object {}

    init {
        val devKey = context.getString(StringIds.appsFlyerKey)
        appsFlyer.init(devKey, this, context)
        appsFlyer.setDebugLog(false)
    }

    /**
     * The getter has no backing field, so it reads the singleton on each access, which lets init
     * use it before this line.
     */
    private val appsFlyer get() = AppsFlyerLib.getInstance()

    override fun onAppOpenAttribution(attributionDataMap: MutableMap<String, String>?) {
    }

    override fun onAttributionFailure(errorMessage: String?) {
    }

    override fun onConversionDataFail(errorMessage: String) {
    }

    override fun onConversionDataSuccess(conversionDataMap: MutableMap<String, Any>?) {
    }

    override fun setEnabled(enabled: Boolean) {
        if (enabled) appsFlyer.start(context)
        else appsFlyer.stop(true, context)
    }
}

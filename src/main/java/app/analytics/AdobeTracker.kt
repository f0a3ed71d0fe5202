/*
 * Forwards analytics calls to static methods on r_2 from the com.adobe.marketing.mobile package.
 * The constructor configures r_2 once, and each tracker method then hands its arguments to a
 * single r_2 call. Screen data and action data are converted to String-to-String maps before they
 * are passed on.
 */
package app.analytics

import android.app.Activity
import android.content.Context
import android.util.Log
import app.media.isDebuggable
import app.res.BooleanConstants
import com.adobe.marketing.mobile.b_2
import com.adobe.marketing.mobile.c_2
import com.adobe.marketing.mobile.l_2
import com.adobe.marketing.mobile.m_2
import com.adobe.marketing.mobile.n_2
import com.adobe.marketing.mobile.r_2
import com.adobe.marketing.mobile.s_2
import de.obberix.myphotos.MainApplication

class AdobeTracker(context: Context) : AnalyticsTracker {

    companion object {
        private const val ADOBE_LAUNCH_APP_ID = "YOUR_ADOBE_LAUNCH_APP_ID"
    }

    init {
        if (isDebuggable(context)) {
            r_2.n(n_2.DEBUG)
        }

        // The cast and its exception sit outside the try below, so a context whose application is
        // not MainApplication makes the constructor throw instead of logging the error.
        val application: MainApplication =
            (context.applicationContext as? MainApplication) ?: throw IllegalArgumentException(
                "Application context doesn't originate from MainApplication"
            )
        r_2.m(application)
        r_2.d(ADOBE_LAUNCH_APP_ID)

        // A failure while building the extension list or in r_2.l is only logged, so the tracker
        // is still created and its methods still call r_2.
        try {
            val extensions = mutableListOf(
                b_2.a,
                l_2.a,
                m_2.a
            )
            if (BooleanConstants.enabled) {
                extensions.add(c_2.a)
            }
            r_2.l(extensions, null)
        } catch (e: Exception) {
            Log.e("AdobeExperienceTracker", "Error initializing tracker", e)
        }
    }

    override fun setEnabled(enabled: Boolean) =
        if (enabled) optIn() else optOut()

    private fun optIn() = r_2.o(s_2.OPT_IN)
    private fun optOut() = r_2.o(s_2.OPT_OUT)

    override fun onScreenView(
        activity: Activity?,
        state: String,
        contextData: Map<String, String>?,
        prevState: String?
    ) {
        val data = contextData?.toMutableMap()
        // The previous state is added only when contextData is non-null; when contextData is null,
        // r_2.q receives null and prevState is dropped.
        prevState?.let { prev -> data?.set("state.previous", prev) }
        r_2.q(state, data)
    }

    override fun trackAction(action: String, data: Map<String, Any>?) {
        // Each value becomes its toString form, so 3 becomes "3", and null data passes through as
        // null.
        val params = data?.entries?.associate { it.key to it.value.toString() }
        r_2.p(action, params)
    }

    override fun flush() {
        r_2.j()
    }

    override fun setGlobalData(data: Map<String, String>) {
        r_2.k(data)
    }
}

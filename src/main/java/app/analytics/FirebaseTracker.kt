/*
 * Sends screen views, actions and user properties to the FirebaseAnalytics instance through its
 * methods a, b and c. Event names, parameter keys and String values all pass through sanitizeKey,
 * which keeps only ASCII letters and digits and lower-cases the first character.
 */
package app.analytics

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseTracker(private val context: Context) : AnalyticsTracker {

    override fun onScreenView(
        activity: Activity?,
        state: String,
        contextData: Map<String, String>?,
        prevState: String?
    ) {
        // With a null activity no screen event is sent, because the screen class comes from the
        // activity's simple class name.
        activity?.let {
            getAnalytics().a(
                FirebaseAnalytics.Event.SCREEN_VIEW, bundleOf(
                    FirebaseAnalytics.Param.SCREEN_NAME to sanitizeKey(state),
                    FirebaseAnalytics.Param.SCREEN_CLASS to it.javaClass.simpleName
                )
            )
        }
    }

    override fun setProperty(property: String, value: String) {
        getAnalytics().c(property, value)
    }

    @SuppressLint("DefaultLocale")
    override fun trackAction(action: String, data: Map<String, Any>?) {
        // For "Share (Email)", stripParentheses gives "Share (" and sanitizeKey then turns that
        // into "share".
        getAnalytics().a(sanitizeKey(stripParentheses(action)), data?.toBundle())
    }

    override fun setEnabled(enabled: Boolean) {
        getAnalytics().b(enabled)
    }

    private fun getAnalytics() = FirebaseAnalytics.getInstance(context)

    private fun stripParentheses(raw: String): String = raw.replaceAfter("(", "")

    private fun Map<String, Any>.toBundle() = Bundle().also {
        for (param in this) this@FirebaseTracker.addParam(it, param)
    }

    private fun addParam(bundle: Bundle, data: Map.Entry<String, Any>) {
        // Keys that match after sanitizing, such as "a-b" and "ab", map to the same Bundle key, so
        // the later entry wins; values other than String, Int and Long are logged and left out.
        val key = sanitizeKey(data.key)
        when (val value = data.value) {
            is String -> bundle.putString(key, sanitizeKey(value))
            is Int -> bundle.putInt(key, value)
            is Long -> bundle.putLong(key, value)
            else -> Log.e(
                "FireAnalyticsTracker",
                "Data could not be added to params. Value type not supported."
            )
        }
    }

    @SuppressLint("DefaultLocale")
    private fun sanitizeKey(
        value: String,
        pattern: Regex = Regex("[^A-Za-z0-9]")
    ): String = value.replace(pattern, "").decapitalize()

    private fun String.decapitalize(): String =
        replaceFirstChar { it.lowercase() }
}

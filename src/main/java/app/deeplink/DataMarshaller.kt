/*
 * Collects the launching Activity's intent extras and data URI into one map. marshal reads the
 * extras first and then the URI, so an extra keyed "deeplink" is overwritten by the URI string. As
 * a side effect, two notification extras are removed from the intent and tracking query parameters
 * are stripped from its data URI.
 */
package app.deeplink

import android.app.Activity
import android.content.Intent
import android.net.Uri
import logging.Logger

internal object DataMarshaller {
    private val trackingParamKeys = arrayListOf(
        "a.deeplink.id",
        "at_preview_token",
        "at_preview_endpoint",
    )

    private val Uri.hasTrackingParams: Boolean
        get() {
            if (!isHierarchical) return false

            return queryParameterNames
                ?.any { it in trackingParamKeys }
                ?: false
        }

    /**
     * Clears the whole query and appends back every non-tracking key with all its values, e.g.
     * ?a.deeplink.id=1&x=2&x=3 becomes ?x=2&x=3; if the Uri API throws
     * UnsupportedOperationException, the URI is returned unchanged.
     */
    private fun Uri.copyWithoutTrackingParams(): Uri {
        if (!isHierarchical) return this

        return try {
            val queryParams = queryParameterNames
            if (queryParams.isNullOrEmpty()) return this
            val builder = buildUpon().clearQuery()

            // keep every query parameter that is not a tracking parameter
            queryParams.forEach { key ->
                if (!trackingParamKeys.contains(key)) {
                    getQueryParameters(key)?.forEach { value ->
                        builder.appendQueryParameter(key, value)
                    }
                }
            }
            builder.build()
        } catch (e: UnsupportedOperationException) {
            this
        }
    }

    @JvmStatic
    fun marshal(activity: Activity?): Map<String, Any>? {
        // Returns null only when there is no activity or intent; otherwise it returns a map, which
        // may be empty.
        val currentActivity = activity ?: return null
        val intent = currentActivity.intent ?: return null
        val marshalledData = mutableMapOf<String, Any>()
        marshalExtras(intent, marshalledData)
        marshalUri(intent, marshalledData)
        return marshalledData
    }

    private fun marshalUri(
        intent: Intent,
        marshalledData: MutableMap<String, Any>,
    ) {
        val uri = intent.data ?: return
        if (uri.toString().isEmpty()) return

        Logger.debug("MobileCore", "DataMarshaller", "Receiving the Activity Uri $uri")
        // The map keeps the URI as received, including tracking parameters, because stripping
        // happens afterwards and only changes the intent.
        marshalledData["deeplink"] = uri.toString()

        if (uri.hasTrackingParams) {
            intent.data = uri.copyWithoutTrackingParams()
        }
    }

    private fun marshalExtras(
        intent: Intent,
        marshalledData: MutableMap<String, Any>,
    ) {
        val extras = intent.extras ?: return

        // The two notification keys are stored under renamed keys; every other key keeps its name.
        extras.keySet()?.forEach { originalKey ->
            val key = when (originalKey) {
                "adb_m_id" -> "pushmessageid"
                "NOTIFICATION_IDENTIFIER" -> "notificationid"
                else -> originalKey
            }

            try {
                val value = extras[originalKey]
                // Null values and values whose string form is empty are skipped; a failing key is
                // logged and the loop goes on with the next key.
                if (value != null && value.toString().isNotEmpty()) {
                    marshalledData[key] = value
                }
            } catch (ex: Exception) {
                Logger.error("MobileCore", "DataMarshaller", "Failed to retrieve data (key = $originalKey) from Activity, error is: ${ex.message}")
            }
        }

        // Removed after copying, so a later marshal of the same intent no longer sees these two
        // extras.
        intent.removeExtra("adb_m_id")
        intent.removeExtra("NOTIFICATION_IDENTIFIER")
    }
}

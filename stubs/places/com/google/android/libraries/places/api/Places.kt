// Stand-in for Google Places' entry point (com.google.android.libraries.places), whose served
// versions no longer have initialize() or the autocomplete fragment the app uses.
package com.google.android.libraries.places.api

import android.content.Context

/** Holds whether the app has set Places up with its API key. */
object Places {
    private var apiKey: String? = null

    @JvmStatic
    fun initialize(context: Context, apiKey: String) {
        this.apiKey = apiKey
    }

    @JvmStatic
    fun isInitialized(): Boolean = apiKey != null
}

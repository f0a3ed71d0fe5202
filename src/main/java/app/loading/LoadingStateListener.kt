package app.loading

/**
 * A screen that shows or hides its loading view as its content loads.
 */
interface LoadingStateListener {
    fun onLoadingChanged(isLoading: Boolean)
}

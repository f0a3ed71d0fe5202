package app.loading

/** A screen that shows or hides its loading view when its content starts or stops loading. */
interface LoadingStateListener {
    fun onLoadingChanged(isLoading: Boolean)
}

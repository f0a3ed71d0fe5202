package app.res

import com.google.android.material.navigation.NavigationView

/**
 * Removes the header views from this [NavigationView].
 */
fun NavigationView.removeHeaderViews() {
    // The range counts down so each removal leaves the lower indices in place.
    for (index in headerCount - 1 downTo 0) {
        removeHeaderView(getHeaderView(index))
    }
}

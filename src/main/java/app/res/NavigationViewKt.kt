package app.res

import com.google.android.material.navigation.NavigationView

/**
 * Removes the header views from this [NavigationView].
 */
fun NavigationView.removeHeaderViews() {
    // The range 0..headerCount includes its upper bound.
    for (index in 0..headerCount) {
        removeHeaderView(getHeaderView(index))
    }
}

/*
 * TabLayout extensions: one adds a tab and returns it for chaining, the other forwards tab
 * selections to a lambda.
 */
package ui.tabs

import app.ui.profile.TabSelectedAdapter
import com.google.android.material.tabs.TabLayout

fun TabLayout.Tab.addToTabLayout(tabLayout: TabLayout): TabLayout.Tab {
    tabLayout.addTab(this)
    return this
}

fun TabLayout.addTabSelectedCallback(onTabSelected: (TabLayout.Tab?) -> Unit) {
    addOnTabSelectedListener(object : TabSelectedAdapter() {
        override fun onTabSelected(tab: TabLayout.Tab) {
            onTabSelected.invoke(tab)
        }

        // Unselection does nothing, so only selections reach the lambda.
        override fun onTabUnselected(tab: TabLayout.Tab) {}
    })
}

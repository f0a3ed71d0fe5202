/*
 * Inflates a layout with this group as parent; attachToRoot true also adds it to the group.
 */
package app.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

fun ViewGroup.inflateView(@LayoutRes resource: Int, attachToRoot: Boolean) : View =
    LayoutInflater.from(this.context).inflate(
        resource, this, attachToRoot
    )

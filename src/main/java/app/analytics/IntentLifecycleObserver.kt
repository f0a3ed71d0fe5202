/*
 * A lifecycle observer that stores the Intent it was built with; its onCreate callback does
 * nothing.
 */
package app.analytics

import android.content.Intent
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class IntentLifecycleObserver(private val intent: Intent) : DefaultLifecycleObserver {

    companion object {}

    override fun onCreate(owner: LifecycleOwner) {
    }
}

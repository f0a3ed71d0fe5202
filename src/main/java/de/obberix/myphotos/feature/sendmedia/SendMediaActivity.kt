/*
 * Hosts the send-media navigation graph under a toolbar and tracks the screen through a lifecycle
 * observer. onCreate runs the steps in a fixed order: setup, then content, then the observer, then
 * the back handler. The back handler finishes the activity. The toolbar's up arrow goes through
 * the same dispatcher, so it also closes the activity instead of stepping back through the
 * navigation graph.
 */
package de.obberix.myphotos.feature.sendmedia

import app.analytics.ActivityScreenTracker
import app.analytics.CompositeAnalyticsTracker
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import base.BaseActivity
import app.res.ResIdsGroupTwo
import app.ui.binding.ContainerToolbarBinding
import javax.inject.Inject
import setup.ActivitySetup

class SendMediaActivity : BaseActivity() {

    @Inject lateinit var tracker: CompositeAnalyticsTracker
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * NONE skips synchronization, which assumes the binding is only touched on the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ContainerToolbarBinding.inflate(layoutInflater)
    }

    private val observer by lazy {
        ActivityScreenTracker(
            this,
            viewModelFactory,
            tracker
        )
    }

    /**
     * This must not be read before setContentView. If no NavHostFragment sits at that id yet, the
     * cast throws.
     */
    private val navHostFragment: NavHostFragment by lazy {
        supportFragmentManager.findFragmentById(
            ResIdsGroupTwo.navHostFragment
        ) as NavHostFragment
    }

    private val navController: NavController
        get() = navHostFragment.navController

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so it comes ahead of the base activity's own creation steps.
        ActivitySetup.prepare(this)
        super.onCreate(savedInstanceState)
        setUpContent()
        addLifecycleObserver()
        registerBackCallback()
    }

    private fun setUpContent() {
        // The content view must be set before navController is read below, because that read
        // resolves the nav host fragment from this layout.
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        NavigationUI.setupActionBarWithNavController(this, navController)
    }

    private fun addLifecycleObserver() {
        lifecycle.addObserver(observer)
    }

    private fun registerBackCallback() {
        // Any back press, at any depth of the graph, ends the activity.
        onBackPressedDispatcher.addCallback { finishOnBack(this@SendMediaActivity, this) }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Sends up-navigation to the back dispatcher, so the registered callback finishes the
        // activity.
        onBackPressedDispatcher.onBackPressed()
        return true
    }

    companion object {
        private fun finishOnBack(
            activity: SendMediaActivity,
            callback: OnBackPressedCallback
        ) {
            activity.finish()
        }
    }
}

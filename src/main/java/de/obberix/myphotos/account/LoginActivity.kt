/*
 * Activity hosting the login navigation graph under a toolbar, with a splash screen shown at
 * launch. The action bar follows the NavController, and its up arrow is routed through the back
 * dispatcher, so up and back share one path. On a back press the current fragment, if it
 * implements NavigableFragment, can consume the press; otherwise the callback steps aside and the
 * dispatcher's default handling runs.
 */
package de.obberix.myphotos.account

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupActionBarWithNavController
import base.R
import app.ui.binding.ToolbarFragmentBinding
import app.screen.ScreenComponent as NavigableFragment

class LoginActivity : dagger.android.support.DaggerAppCompatActivity() {

    val binding by lazy(LazyThreadSafetyMode.NONE) {
        ToolbarFragmentBinding.inflate(layoutInflater)
    }

    /**
     * Resolved on first use in onCreate, after setContentView has created the NavHostFragment it
     * looks up.
     */
    private val navController : NavController by lazy { findNavController(this) }

    private fun navigateUp() {
        onBackPressedDispatcher.onBackPressed()
    }

    private fun getCurrentNavigableFragment(): NavigableFragment? {
        // The safe cast yields null for fragments that do not implement NavigableFragment, which
        // then get default back handling.
        return binding.fragmentContainer.getFragment<Fragment>() as? NavigableFragment
    }

    private fun findNavController(activity: LoginActivity): NavController {
        val navHostFragment = activity.supportFragmentManager
            .findFragmentById(R.id.fragment_container) as NavHostFragment
        return navHostFragment.navController
    }

    private fun registerBackCallback() {
        onBackPressedDispatcher.addCallback { handleBackPressed(this) }
    }

    /**
     * The current fragment can take the back press first; otherwise the dispatcher's default
     * handling runs.
     */
    private fun handleBackPressed(callback: OnBackPressedCallback) {
        val currentFragment = getCurrentNavigableFragment()

        if (currentFragment == null || !currentFragment.onBackPressed()) {
            // Disabled during the re-dispatch so the press is not delivered to this same callback
            // again, which would loop; it is re-enabled for the next press.
            callback.isEnabled = false
            onBackPressedDispatcher.onBackPressed()
            callback.isEnabled = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The AndroidX splash screen has to be installed before super.onCreate.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        setupActionBarWithNavController(navController)
        registerBackCallback()
    }

    override fun onSupportNavigateUp() : Boolean {
        navigateUp()
        return true
    }
}

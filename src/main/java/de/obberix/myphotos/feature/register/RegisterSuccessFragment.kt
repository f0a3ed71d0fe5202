/*
 * Shows the confirmation screen after registration. Both its button and the back key clear it from
 * the back stack and navigate to the root destination. onBackPressed always returns true after
 * navigating.
 */
package de.obberix.myphotos.feature.register

import app.analytics.ScreenState
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.navigation.fragment.findNavController
import app.res.BaseFragment
import app.res.ResIdsGroupFour
import app.res.ResIdsGroupTwo

class RegisterSuccessFragment : BaseFragment(ResIdsGroupFour.fragmentRegisterSuccess) {

    private val screenState: ScreenState =
        ScreenState(type = "Register Success", category = "User Authentication")

    override fun getScreenState(): ScreenState = screenState

    private fun navigateToRoot() {
        val navController = findNavController()
        // Popping first means this screen cannot be reached again with back once the root
        // destination is shown.
        navController.popBackStack()
        navController.navigate(ResIdsGroupTwo.rootDestination)
    }

    override fun onBackPressed(): Boolean {
        navigateToRoot()
        return true
    }

    override fun onResume() {
        super.onResume()
        sharedViewModel.updateStateIfChanged(screenState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(ResIdsGroupTwo.registerSuccessButton).setOnClickListener { navigateToRoot() }
    }
}

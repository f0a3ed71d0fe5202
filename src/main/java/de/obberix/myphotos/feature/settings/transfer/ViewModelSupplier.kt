/*
 * Supplies the battery-optimisation view model as a lambda for lazy, scoped to owner and built
 * with the factory taken from ownFactory.
 */
package de.obberix.myphotos.feature.settings.transfer

import androidx.lifecycle.ViewModelProvider
import app.settings.BatteryOptimisationViewModel
import app.res.BaseFragment

class ViewModelSupplier(
    private val owner: BaseFragment,
    private val ownFactory: BaseFragment
) : () -> BatteryOptimisationViewModel {
    override fun invoke(): BatteryOptimisationViewModel =
        ViewModelProvider(owner, ownFactory.viewModelFactory)[BatteryOptimisationViewModel::class]
}

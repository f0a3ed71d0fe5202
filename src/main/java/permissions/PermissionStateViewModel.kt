package permissions

import androidx.lifecycle.ViewModel
import permissions.state.Gate
import permissions.state.GateViewModel

/**
 * The media permission's state as a view model: a gate that permission handling switches, kept in
 * the [GateViewModel] it is given.
 */
class PermissionStateViewModel(gateViewModel: GateViewModel) : ViewModel(), Gate by gateViewModel

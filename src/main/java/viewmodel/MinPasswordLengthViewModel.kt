package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Activity-scoped state of the onboarding: whether the asked permission was granted, the
 * destination chosen on the last page (login or register), to be opened after the start screen,
 * and whether the onboarding has been finished.
 */
class MinPasswordLengthViewModel : ViewModel() {

    private val _permissionLiveData = MutableLiveData<Boolean>()
    val permissionLiveData: LiveData<Boolean> get() = _permissionLiveData

    private val navigationId = MutableLiveData<Int>()

    private val onboardingFinished = MutableLiveData<Boolean>(false)

    fun setNavigationId(id: Int) {
        navigationId.value = id
    }

    fun notifyOnboardingFinished() {
        onboardingFinished.value = true
    }
}

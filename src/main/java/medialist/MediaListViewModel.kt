package medialist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.event.Event

/**
 * Shared by the activity, its media lists and the onboarding (as
 * viewmodel.MinPasswordLengthViewModel): whether the asked permission was granted, whether the
 * onboarding has been finished, and navigation requests to destination ids, which the activity
 * carries out - such as the login or register action chosen on the onboarding's last page, opened
 * over the start screen.
 */
class MediaListViewModel : ViewModel() {
    private val navigation = MutableLiveData<Event<Int>>()

    private val _permissionLiveData = MutableLiveData<Boolean>()
    val permissionLiveData: LiveData<Boolean> get() = _permissionLiveData

    private val onboardingFinished = MutableLiveData<Boolean>(false)

    val navigationEvents: LiveData<Event<Int>>
        get() = navigation

    fun setNavigationId(id: Int) {
        navigation.value = Event(id)
    }

    fun notifyOnboardingFinished() {
        onboardingFinished.value = true
    }
}

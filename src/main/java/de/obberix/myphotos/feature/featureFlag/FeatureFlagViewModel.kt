/*
 * Holds the debug screen's state as two state flows: the selected section key and a snapshot of
 * preferences.overviewSections. The snapshot does not follow preference changes by itself. Callers
 * must call refresh after writing preferences so that collectors receive the new sections.
 */
package de.obberix.myphotos.feature.featureFlag

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.debug.overview.AllFeatureFlagOverviewElements
import app.debug.overview.overviewSections
import app.settings2.SettingsStore
import app.survey.usecase.ResetCompletedSurveys

class FeatureFlagViewModel(
    private val preferences: SettingsStore,
    private val resetSurveyUseCase: ResetCompletedSurveys,
) : ViewModel() {
    private val selectedKey = MutableStateFlow("")

    private val state: MutableStateFlow<FeatureFlagState>

    init {
        state = MutableStateFlow(
            FeatureFlagState(
                allFeatureFlagsElements = preferences.overviewSections
            )
        )

        updateState()
    }

    /**
     * Hands out the mutable flow typed as StateFlow, so callers can observe it while only
     * selectFeature changes it.
     */
    fun getSelectedKey(): StateFlow<String> = selectedKey

    fun getState(): StateFlow<FeatureFlagState> = state.asStateFlow()

    fun refresh() = updateState()

    fun resetSurvey() {
        // Launched in viewModelScope, so the reset is cancelled if the view model is cleared
        // first.
        viewModelScope.launch {
            resetSurveyUseCase.execute(Unit)
        }
    }

    fun selectFeature(key: String) {
        selectedKey.value = key
    }

    private fun updateState() {
        // Copies the current state, replacing only the sections with a fresh read from
        // preferences.
        this.state.value = this.state.value.copy(
            allFeatureFlagsElements = preferences.overviewSections
        )
    }

    data class FeatureFlagState(val allFeatureFlagsElements: AllFeatureFlagOverviewElements)
}

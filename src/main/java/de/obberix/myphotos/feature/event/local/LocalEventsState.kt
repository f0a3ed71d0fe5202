package de.obberix.myphotos.feature.event.local

import app.event2.EventItem
import app.listitem.EmptyMarker
import app.listitem.PlaceholderItem
import app.survey.state.SurveyState

internal sealed class LocalEventsState {
    abstract val updateState: SurveyState

    data class Initializing(
        val items: List<Any> = listOf(PlaceholderItem.instance),
        override val updateState: SurveyState = SurveyState.Completed()
    ) : LocalEventsState()

    data class NoReadPermission(
        val items: List<Any> = listOf(EmptyMarker.instance),
        override val updateState: SurveyState = SurveyState.Completed()
    ) : LocalEventsState()

    data class HasPermission(
        val allEvents: List<EventItem> = listOf(),
        val items: List<Any> = listOf(),
        override val updateState: SurveyState = SurveyState.Completed(),
        val showAll: Boolean = false,
        val isClustering: Boolean = false
    ) : LocalEventsState()

    data class Idle(
        val items: List<Any> = listOf(),
        override val updateState: SurveyState = SurveyState.Completed(),
    ) : LocalEventsState()
}

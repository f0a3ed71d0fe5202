/*
 * Models the screen states for locally stored events as a sealed hierarchy, so a when over it can
 * cover every case. Each state carries the update state and, except HasPermission, defaults to a
 * single marker row.
 */
package de.obberix.myphotos.feature.event.local

import app.event2.EventItem
import app.holders.EmptyMarker
import placeholder.PlaceholderItem
import app.survey.state.SurveyState

internal sealed class LocalEventsState {
    abstract val updateState: SurveyState

    data class Initializing(
        val items: List<Any> = listOf(PlaceholderItem),
        override val updateState: SurveyState = SurveyState.Completed()
    ) : LocalEventsState()

    data class NoReadPermission(
        val items: List<Any> = listOf(EmptyMarker),
        override val updateState: SurveyState = SurveyState.Completed()
    ) : LocalEventsState()

    /**
     * allEvents holds the full event list, while items holds the rows actually displayed.
     */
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

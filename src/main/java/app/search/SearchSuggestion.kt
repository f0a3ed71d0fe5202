/*
 * Base for search suggestions; each has a display name and, through HasDifferId, a differId.
 */
package app.search

import account.model.HasDifferId

sealed class SearchSuggestion: HasDifferId {
    abstract val name: String
}

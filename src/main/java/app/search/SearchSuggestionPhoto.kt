/*
 * Search suggestion for a photo name, with differId taken from its own hashCode().
 */
package app.search

data class SearchSuggestionPhoto(override val name: String) : SearchSuggestion(){
    override val differId: Long = hashCode().toLong()
}

/*
 * Represents a suggestion that names a container, carrying its display name, its id and its
 * ContainerType, and compares all three by value.
 */
package app.search

class SearchSuggestionContainer(
        override val name: String,
        val id: String,
        val type: ContainerType
): SearchSuggestion() {
    /**
     * Computed once from id alone, so two suggestions with the same id share a differId even when
     * their name or type differ.
     */
    override val differId = id.hashCode().toLong()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchSuggestionContainer) return false

        if (name != other.name) return false
        if (id != other.id) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString(): String {
        return "SearchSuggestionContainer(name=$name, id=$id, type=$type)"
    }
}

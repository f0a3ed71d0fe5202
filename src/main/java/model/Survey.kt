package model

/**
 * A survey the app offers: [id] is what the user property of completed or ignored surveys stores,
 * [url] the page that runs the survey.
 */
data class Survey(val id: String, val url: String) {
    companion object {
        /** The surveys on offer, the current one first. */
        private val offered = listOf(Survey("1", "https://www.photo-portal.example/survey/1"))

        /** The first offered survey that is not among [completedIds]; null when none is left. */
        fun fromList(completedIds: List<String>): Survey? = offered.firstOrNull { it.id !in completedIds }
    }
}

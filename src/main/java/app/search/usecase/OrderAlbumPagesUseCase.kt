/*
 * Lists a project's page previews in book order: front cover, then single pages sorted by
 * orderIndex, then back cover, falling back to generic "preview" entries when none of those exist.
 */
package app.search.usecase

import app.projects.Preview
import app.projects.ProjectsRepositoryImpl
import app.usecase2.LiveDataUseCase
import kotlinx.coroutines.CoroutineDispatcher

class OrderAlbumPagesUseCase(
    private val repository: ProjectsRepositoryImpl, dispatcher: CoroutineDispatcher
) : LiveDataUseCase<String, List<Preview>>(dispatcher) {

    override suspend fun doExecute(parameters: String): List<Preview> {
        // groupBy keeps each group's original order; previews whose type is none of the four
        // looked up below are dropped.
        val previewMap = repository.listPreviews(parameters)
            .toMutableList()
            .groupBy { it.type }

        val previewlist = mutableListOf<Preview>()

        previewMap["cover_front"]
            ?.let { previewlist.addAll(it) }

        previewMap["single_page"]
            ?.sortedWith(PageNumberComparator())
            ?.let { previewlist.addAll(it) }

        previewMap["cover_back"]
            ?.let { previewlist.addAll(it) }

        // Example: types [preview, preview] give no cover or page entries, so both previews are
        // returned; any cover or page suppresses them.
        if (previewlist.size == 0) {
            previewMap["preview"]
                ?.let { previewlist.addAll(it) }
        }

        return previewlist
    }

    private class PageNumberComparator : Comparator<Preview> {
        override fun compare(o1: Preview, o2: Preview) = compareValues(o1.orderIndex, o2.orderIndex)
    }
}

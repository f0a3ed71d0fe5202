/*
 * Shows a paged 3D preview of a project, with one page per stored preview image. onViewCreated
 * asks the view model for the album's previews. Each time projectsLoadedState turns true, it
 * clears the flag and builds the compose view from the current preview list. Each page composable
 * looks up its preview by index and loads the image from a stream URL on the API base URL. The
 * article id and article group id come from fragment arguments read on first use.
 */
package de.obberix.myphotos.feature.projects.detail

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.auth.errors.AppError
import app.auth.errors.bindErrorCard
import app.event.consumeUnhandled
import app.layout.Orientation
import app.media.observe
import app.projects.Preview
import app.res.R
import app.util.buildPreviewStreamUrl
import de.obberix.myphotos.common.error.ErrorCardView
import getSearchTitle.ComposeShapes
import image.BottomSheetComposable
import app.url.ApiBaseUrl

class Projects3dDisplayFragment : Abstract3dDisplayFragment() {
    private val articleId by lazy { readArticleId() }
    private val articleGroupId by lazy { readArticleGroupId() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Unlike the products screen, the previews are requested again on every view creation.
        viewModel.loadProjectPreviews(albumId)
        observeState(view)
    }

    private fun observeState(view: View) {
        observe(viewLifecycleOwner, viewModel.errorEvent) { event -> event.consumeUnhandled { showError(view, it) } }
        observe(viewLifecycleOwner, viewModel.projectsLoadedState) { isDataReady ->
            if (isDataReady) {
                val previews = viewModel.projectPreviewsState.value
                viewModel.setProjectsAndProductsLoaded(false)
                // When previews is null, one page is still requested. Its composable finds no
                // preview at index 0 and draws nothing. Orientation here comes from the numeric
                // article id through fromCode.
                setupCompose(
                    view,
                    articleGroupId,
                    previews?.size ?: 1,
                    Orientation.run { articleId.fromCode() },
                    { index: Int, modifier: Modifier, _ ->
                        setPreviewItem(
                            previews,
                            index,
                            modifier,
                            ComposeShapes.previewScale()
                        )
                    }
                )
            }
        }
    }

    private fun showError(view: View, error: AppError) {
        val errorCard: ErrorCardView = view.findViewById(R.id.error_card)
        errorCard.bindErrorCard(error)
    }

    @Composable
    private fun setPreviewItem(
        previews: List<Preview>?,
        index: Int,
        modifier: Modifier = Modifier,
        shapes: ComposeShapes = ComposeShapes.defaultScale()
    ) {
        // getOrNull gives null for an index outside the list, so such pages stay empty instead of
        // throwing.
        val preview: Preview? = previews?.getOrNull(index)
        if (preview != null) {
            val uri = Uri.parse(
                ApiBaseUrl.value.buildPreviewStreamUrl(
                    albumId,
                    preview.id
                )
            )
            val image = load3dViewMediaItem(tag = "Products3dDisplay", uri = uri)
            image?.let {
                BottomSheetComposable.Image(
                    it,
                    "",
                    modifier = modifier.fillMaxSize(),
                    shapes = shapes,
                )
            }
        }
    }

    /**
     * Bundle.getInt returns 0 for a missing key, so this and readArticleGroupId throw only when
     * there is no arguments bundle.
     */
    private fun readArticleId(): Int =
        arguments?.getInt(ARTICLE_ID)
            ?: throw IllegalArgumentException("Requires argument with the key $ARTICLE_ID")

    private fun readArticleGroupId(): Int =
        arguments?.getInt(ARTICLE_GROUP_ID)
            ?: throw IllegalArgumentException("Requires argument with the key $ARTICLE_GROUP_ID")

    companion object {
        const val ARTICLE_ID = "ARTICLE_ID"
        const val ARTICLE_GROUP_ID = "ARTICLE_GROUP_ID"
    }
}

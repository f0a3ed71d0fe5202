/*
 * Shows a paged 3D preview of a product, building each page image from a preview URL once the view
 * model reports product data as loaded. onViewCreated requests the product data once per fragment
 * instance and renders from whatever state is already present. It then clears the loaded flag and
 * renders again each time that flag turns true. Each render recomputes needsInit and previewIndex
 * from the current ProductPreviewState and hands setupCompose a composable that loads one page
 * image per index. Both arguments are read lazily, so a missing one only fails on first use.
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
import app.media.toUriOrNull
import app.media.toUriWithSize
import app.res.MaxItemDimensions
import app.res.R
import app.util.buildPreviewUrl
import de.obberix.myphotos.common.error.ErrorCardView
import getSearchTitle.ComposeShapes
import image.BottomSheetComposable
import projects.detail.ProductPreviewState
import app.url.ApiBaseUrl

class Products3dDisplayFragment : Abstract3dDisplayFragment() {
    private val pageTurnDirection by lazy { readPageTurnDirection() }
    private val pagesUnknown by lazy { readPagesUnknown() }
    /**
     * Starts true and is cleared by initOnce and resetLoading. updateState keeps it true only
     * while pagesUnknown is also true, and it outlives view recreation because it is a fragment
     * field.
     */
    private var needsInit = true
    private var previewIndex: Int = 0

    private fun readPageTurnDirection(): String =
        arguments?.getString(PAGE_TURN_DIRECTION)
            ?: throw IllegalArgumentException("Requires argument with the key $PAGE_TURN_DIRECTION")

    /**
     * Bundle.getBoolean returns false for a missing key, so this throws only when the fragment has
     * no arguments bundle at all.
     */
    private fun readPagesUnknown(): Boolean =
        arguments?.getBoolean(PAGES_UNKNOWN)
            ?: throw IllegalArgumentException("Requires argument with the key $PAGES_UNKNOWN")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading comes before the first render, so the render below only reflects state that is
        // already available and the loaded observer handles the result.
        initOnce()
        renderPreview(view)
        // The flag is cleared before observing, so the observer registered next does not render
        // again because of a true value left over from an earlier load.
        resetLoading()
        observeState(view)
    }

    private val shouldShowPagesUnknown: Boolean
        get() = needsInit && pagesUnknown

    private fun initOnce() {
        if (needsInit) {
            viewModel.loadProductData(albumId)
            needsInit = false
        }
    }

    private fun resetLoading() {
        viewModel.setProjectsAndProductsLoaded(false)
        needsInit = false
    }

    private fun observeState(view: View) {
        // Both observers are tied to this fragment's view lifecycle; the ready handler clears the flag
        // first so each ready signal renders only once.
        observe(viewLifecycleOwner, viewModel.errorEvent) { event -> event.consumeUnhandled { showError(view, it) } }
        observe(viewLifecycleOwner, viewModel.productLoadedState) { isDataReady ->
            if (isDataReady) {
                viewModel.setProjectsAndProductsLoaded(false)
                renderPreview(view)
            }
        }
    }

    private fun showError(view: View, error: AppError) {
        val errorCard: ErrorCardView = view.findViewById(R.id.error_card)
        errorCard.bindErrorCard(error)
    }

    private fun updateState() {
        val state: ProductPreviewState = viewModel.productDataStateFlow2.value

        val backCoverIndex = state.backCoverIndex
        needsInit = shouldShowPagesUnknown
        previewIndex = calculatePreviewIndex(backCoverIndex)
    }

    // Page after the back cover when it is known, otherwise the page count; never negative.
    private fun calculatePreviewIndex(backCoverIndex: Long?): Int {
        // For example, backCoverIndex 11 gives 12; a null backCoverIndex with 20 pages gives 20;
        // null pages or a negative result gives 0. toInt keeps only the low 32 bits of the Long.
        val pages: Int? = if (backCoverIndex != null) {
            backCoverIndex.toInt() + 1
        } else {
            (viewModel.productDataStateFlow2.value).pages
        }
        return if (pages == null || pages < 0) 0 else pages
    }

    fun renderPreview(view: View) {
        updateState()
        val state: ProductPreviewState = viewModel.productDataStateFlow2.value
        val artWorkId = state.articleGroupId
        if (artWorkId != null) {
            // The page-turn direction string from the arguments is turned into an Orientation
            // through the fromString extension scoped to Orientation.
            val orientation = Orientation.run { pageTurnDirection.fromString() }
            // The lambda captures state from this render, so every page built by setupCompose uses
            // that state's albumId until the next render.
            setupCompose(
                view,
                artWorkId.toInt(),
                previewIndex,
                orientation,
                { index: Int,
                  modifier: Modifier,
                  params: MaxItemDimensions? ->
                    setPreviewItem(
                        state.albumId,
                        index,
                        modifier,
                        params,
                        ComposeShapes.previewScale()
                    )
                }
            )
        }
    }

    /**
     * Builds two URIs from one preview URL. One is sized to the fixed height. The other is sized
     * to the max item width and height, or falls back to the plain URL when previewParams is null
     * or toUriOrNull gives null. Both images are loaded, and the better one available is shown.
     */
    @Composable
    private fun setPreviewItem(
        albumId: String?,
        index: Int,
        modifier: Modifier = Modifier,
        previewParams: MaxItemDimensions? = null,
        shapes: ComposeShapes = ComposeShapes.defaultScale()
    ) {
        val url = ApiBaseUrl.value.buildPreviewUrl(albumId, index)
        val previewUri: Uri = url.toUriWithSize(TRANSPARENT_IMAGE_PREVIEW_HEIGHT)
        val previewSmallUri: Uri = (previewParams?.let {
            url.toUriOrNull(
                it.itemMaxWidth,
                it.itemMaxHeight
            )
        } ?: Uri.parse(url))
        val previewImage = load3dViewMediaItem(
            tag = "Products3dDisplay",
            uri = previewUri,
            size = previewParams
        )
        val previewTransparentImage = load3dViewMediaItem(
            tag = "Products3dDisplay",
            uri = previewSmallUri,
            size = null
        )

        // The image from the max-size URI wins whenever it has loaded. The fixed-height one shows
        // only while the other is null, and nothing is drawn when both are null.
        if (previewImage != null && previewTransparentImage == null) {
            BottomSheetComposable.Image(
                previewImage,
                "",
                modifier = modifier.fillMaxSize(),
                shapes = shapes,
            )
        } else if (previewTransparentImage != null) {
            BottomSheetComposable.Image(
                previewTransparentImage,
                "",
                modifier = modifier.fillMaxSize(),
                shapes = shapes,
            )
        }
    }

    companion object {
        /**
         * Height passed to toUriWithSize for the first preview URI in setPreviewItem.
         */
        const val TRANSPARENT_IMAGE_PREVIEW_HEIGHT = 300
        const val PAGES_UNKNOWN = "PAGES_UNKNOWN"
        const val PAGE_TURN_DIRECTION = "PAGE_TURN_DIRECTION"
    }
}

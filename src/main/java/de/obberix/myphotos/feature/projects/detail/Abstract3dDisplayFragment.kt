package de.obberix.myphotos.feature.projects.detail

import app.analytics.ScreenState
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.zIndex
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import app.res.BaseFragment
import app.res.BookPager
import app.res.CalendarPager
import app.res.Controls
import app.res.ControlsState
import app.res.GeneralCardPager
import app.res.IconButton
import app.res.MaxItemDimensions
import app.res.PageAction
import common.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.layout.Orientation
import app.theme.AppTheme
import theme.dimens
import app.media.mainActivity
import app.media.scaleToFrame
import app.holders.OverviewViewModel
import projects.detail.ZoomableArea
import java.io.IOException

/**
 * Base fragment that shows a project preview in a zoomable pager.
 */
abstract class Abstract3dDisplayFragment : BaseFragment(R.layout.fragment_3d_display) {

	/** Album id of the project or product - from the argument. Initialized lazily, once it is first read, value will not change again. */
	val albumId: String
			by lazy {
				// Throws IllegalArgumentException on first access if the argument is missing;
				// getScreenState reads it, so the fragment cannot report analytics without it.
				requireNotNull(arguments?.getString("ALBUM_ID")) { "Requires argument with the key ALBUM_ID" }
			}

	/** View model shared with the activity, lazy initialized, one time read. */
	val viewModel: OverviewViewModel
			by lazy(LazyThreadSafetyMode.NONE) {
				// Scoped to the activity, so zoom data is shared with other fragments until
				// onDestroy resets it.
				ViewModelProvider(requireActivity(), viewModelFactory)[OverviewViewModel::class]
			}

	/**
	 * This composable function creates a pager based on the provided pageType.
	 *
	 * @param pagerState A remembered [PagerState] that manages the state of each page in the pager.
	 * @param addZoom A lambda that, given an index, modifier and [MaxItemDimensions], returns a [Unit] that contains the content of the page.
	 */
	@OptIn(ExperimentalFoundationApi::class)
	@Composable
	private fun PagerScreen(
			pagerState        : PagerState,
			isZoomed : Boolean,
			pageType          : Int,
			orientation       : Orientation,
			addZoom           : @Composable (index: Int, modifier: Modifier, ItemDim: MaxItemDimensions?) -> Unit
	) {
		// create appropriate pager
		when (pageType) {
			// single content without pager
			-1,
			10 -> addZoom(0, Modifier.fillMaxWidth(), null)
			// card pager
			13,
			4  -> GeneralCardPager(
					Modifier.padding(dimens.cardPagerPadding),
					pagerState        = pagerState,
					isZoomed = isZoomed
			) { index, modifier -> addZoom(index, modifier, null) }
			// book pager
			5  -> BookPager(
					Modifier.padding(dimens.bookPagerPadding),
					pagerState        = pagerState,
					isZoomed     = isZoomed
			) { _, index, modifier, size -> addZoom(index, modifier, size) }
			// Page type 6 switches layout by orientation, and ViewWithControls halves the page
			// count for the same case, so the two conditions must stay in step.
			6  -> {
				// book pager in landscape mode, calendar pager otherwise
				if(orientation == Orientation.HORIZONTAL) {
					BookPager(
							Modifier.padding(dimens.bookPagerPadding),
							pagerState        = pagerState,
							isZoomed     = isZoomed
					) { _, index, modifier, size -> addZoom(index, modifier, size) }
				} else {
					// The calendar pager passes size before modifier, so the arguments are
					// reordered to match addZoom.
					CalendarPager(
							Modifier.padding(dimens.calendarPagerPadding),
							pagerState        = pagerState,
							isZoomed = isZoomed
					) { index, size, modifier -> addZoom(index, modifier, size) }
				}
			}
		}
	}

	/**
	 * This composable function creates a view containing a single page pager and a button for navigating back,
	 * which is hidden while the content is zoomed in.
	 *
	 * @param view The [OverviewViewModel] instance used to manage the pager's data.
	 * @param pageType the page type to render.
	 * @param content A lambda that, given an index, modifier and [MaxItemDimensions], returns a [Unit] that contains the content of the page.
	 */
	@Suppress("DuplicatedCode")
	@Composable
	private fun View(
			view      : OverviewViewModel,
			pageType  : Int,
			orientation       : Orientation,
			content   : @Composable (index: Int, modifier: Modifier, ItemDim: MaxItemDimensions?) -> Unit
	) {
		// prepare pager
		val pagerState = rememberPagerState(pageCount = { 1 })
		// Starts unzoomed, so the back button is visible on first display.
		var showControlBar by remember { mutableStateOf(false) }

		// structure
		Scaffold { innerPadding ->
			// button to navigate back
			if (!showControlBar) {
				Box(
						Modifier
								.background(Color.Black)
								.zIndex(100f)
								.clickable { findNavController().popBackStack() }
				) {
					IconButton(
							onClick  = { findNavController().popBackStack() },
							enabled  = true,
							icon     = R.drawable.ic_back
					)
				}
			}
			// show pager
			Column(
					modifier = Modifier
							.padding(bottom = innerPadding.calculateBottomPadding())
							.background(Color.Black)
			) {
				Column(
						modifier            = Modifier.fillMaxSize(),
						verticalArrangement = Arrangement.Center,
						horizontalAlignment = Alignment.CenterHorizontally
				) {
					// Zoom data is read with a non-null assertion, so the view model must already
					// hold it when this screen composes.
					ZoomableArea(view.zoomDataState.value!!) { updatedData ->
						showControlBar = updatedData.scale > 1f
						view.setZoomData(updatedData)
						// Swiping is allowed only while zoomed in, so at normal scale gestures go
						// to the zoom area instead of changing pages.
						PagerScreen(
								pagerState        = pagerState,
								isZoomed = updatedData.scale > 1f,
								pageType          = pageType,
								orientation       = orientation,
								addZoom           = content
						)
					}
				}
			}
		}
	}

	/**
	 * This composable function creates a visual representation of the pager items with navigation controls.
	 *
	 * The controls allow scrolling to the first, previous, next and last item.
	 * The backward controls are disabled on the first page, the forward controls on the last page.
	 *
	 * @param view The [OverviewViewModel] instance used to manage the pager's data.
	 * @param pageType the page type to render.
	 * @param maxWidth number of items, book pagers show two items per page
	 * @param orientation
	 * @param content callback to provide the screen content.
	 */
	@Suppress("DuplicatedCode")
	@Composable
	private fun ViewWithControls(
			view      : OverviewViewModel,
			pageType  : Int,
			maxWidth  : Int,
			orientation       : Orientation,
			content   : @Composable (index: Int, modifier: Modifier, ItemDim: MaxItemDimensions?) -> Unit
	) {
		// number of pages
		val itemWith: Int =
			if (pageType == 5 || (pageType == 6 && orientation == Orientation.HORIZONTAL)) maxWidth / 2 + 1 else maxWidth
		// prepare pager
		val pagerScope = rememberCoroutineScope()
		// For book layouts each page shows two items, so 7 items gives 7/2+1 = 4 pages and 6 items
		// gives 4 pages as well; card and calendar layouts use one page per item.
		val pagerState = rememberPagerState(pageCount = { itemWith })
		// states for controls and visibility
		val controlsState = ControlsState(
				lastPageButton  = pagerState.currentPage < pagerState.pageCount -1,
				firstPageButton = pagerState.currentPage > 0,
				previousButton  = pagerState.currentPage > 0,
				nextButton      = pagerState.currentPage < pagerState.pageCount -1
		)
		// Starts unzoomed, so the pager cannot be swiped until the user zooms in and only the
		// controls change pages.
		var showControlBar by remember { mutableStateOf(false) }

		// call controls
		Controls(
				state         = controlsState,
				enabled       = showControlBar,
				onEvent       = { action ->
					when (action) {
						PageAction.Next     -> scrollToNext(pagerScope, pagerState)
						PageAction.Previous -> scrollToPrevious(pagerScope, pagerState)
						PageAction.First    -> scrollToFirst(pagerScope, pagerState)
						PageAction.Last     -> scrollToLast(pagerScope, pagerState)
						// Back leaves the preview; onDestroy then restores the normal screen and
						// clears the zoom.
						PageAction.Back     -> findNavController().popBackStack()
					}
				}
		) {
			// The zoom state is read with a non-null assertion, so the view model must hold zoom
			// data before this composes; onDestroy resets it when the preview leaves.
			ZoomableArea(view.zoomDataState.value!!) { updatedData ->
				view.setZoomData(updatedData)
				// Swiping is enabled only while zoomed in (scale above 1), so at normal scale
				// gestures go to the zoom area rather than to the pager.
				showControlBar = updatedData.scale > 1f
				PagerScreen(
						pagerState        = pagerState,
						isZoomed = showControlBar,
						pageType          = pageType,
						orientation       = orientation,
						addZoom           = content
				)
			}
		}
	}

	/** Tells the pager to scroll to its first page. */
	private fun scrollToFirst(composableScope: CoroutineScope, state: PagerState) {
		composableScope.launch {
			// The animated scroll runs in the composition's coroutine scope and is cancelled if
			// that scope leaves composition.
			state.animateScrollToPage(0)
		}
	}

	/** Tells the pager to scroll to its last page. */
	private fun scrollToLast(composableScope: CoroutineScope, state: PagerState) {
		composableScope.launch {
			state.animateScrollToPage(state.pageCount -1)
		}
	}

	/** Scrolls to the next card from the pager.  */
	private fun scrollToNext(composableScope: CoroutineScope, state: PagerState) {
		composableScope.launch {
			// Clamped to the last page so that pressing next on the final page scrolls nowhere.
			state.animateScrollToPage(minOf(state.currentPage +1, state.pageCount -1))
		}
	}

	/** Scrolls the pager to the previous card.  */
	private fun scrollToPrevious(composableScope: CoroutineScope, state: PagerState) {
		composableScope.launch {
			// Clamped to zero so that pressing previous on the first page stays there.
			state.animateScrollToPage(maxOf(state.currentPage -1, 0))
		}
	}

	/**
	 * Triggers a complete title refresh with the current [screenState].
	 */
	private fun refreshTitle() {
		sharedViewModel.updateStateIfChanged(getScreenState())
	}

	/**
	 * Loads the image at [uri] as a painter, optionally scaled to [size].
	 * Returns [defaultPainter] until the image is loaded or after it was cleared.
	 */
	@Composable
	fun load3dViewMediaItem(
			tag            : String,
			uri            : Uri,
			defaultPainter : Painter? = null,
			size           : MaxItemDimensions? = null
	): Painter? {
		// Remembered across recompositions so the loaded bitmap survives; the Glide target sets
		// it, which triggers recomposition.
		var painter by remember { mutableStateOf(defaultPainter) }
		val context = LocalContext.current
		// A new target is created on every recomposition of this function; the Glide request is
		// made once for each uri, since each loaded bitmap sets the painter, which recomposes.
		val target = object : CustomTarget<Bitmap>() {
			override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
				// When a size is given the bitmap is scaled to fit those dimensions; otherwise it
				// is shown at its loaded size.
				val image = size?.let { resource.asImageBitmap().asAndroidBitmap().scaleToFrame(it).asImageBitmap() }
						?: resource.asImageBitmap()
				painter = BitmapPainter(image)
			}

			// Falls back to the default painter when Glide clears the load, so a recycled bitmap
			// is not drawn.
			override fun onLoadCleared(placeholder: Drawable?) {
				painter = defaultPainter
			}
		}
		// Only IOException is caught here; the failure is logged and the current painter is
		// returned unchanged.
		remember(uri) {
			try {
				Glide.with(context).asBitmap().load(uri).into(target)
			} catch (e: IOException) {
				Log.e(tag, "Error loading media item: $e")
			}
		}
		// Returns the default painter until onResourceReady runs.
		return painter
	}

	/**
	 * Sets the compose content of the view matching the page type.
	 */
	fun setupCompose(
			view           : android.view.View,
			pageType       : Int,
			itemCount      : Int,
			pageDirection  : Orientation,
			setPreviewItem : @Composable (index: Int, modifier: Modifier, size: MaxItemDimensions?) -> Unit
	) {
		val composeView = view.findViewById<ComposeView>(R.id.compose_view)
		// Any page type not listed here leaves the compose view without content.
		when (pageType) {
			-1, 10 -> composeView.setContent {
				AppTheme {
					View(viewModel, pageType, pageDirection, setPreviewItem)
				}
			}
			// Card types with one item or none use the single-page view without controls, since
			// navigation would have nowhere to go.
			13, 4  -> if (itemCount > 1) {
				composeView.setContent {
					AppTheme {
						ViewWithControls(viewModel, pageType, itemCount, pageDirection, setPreviewItem)
					}
				}
			} else {
				composeView.setContent {
					AppTheme {
						View(viewModel, pageType, pageDirection, setPreviewItem)
					}
				}
			}
			// Book and calendar types always get controls, even for a single item.
			5, 6   -> composeView.setContent {
				AppTheme {
					ViewWithControls(viewModel, pageType, itemCount, pageDirection, setPreviewItem)
				}
			}
		}
	}

	/**
	 * This overrides getScreenState from the [BaseFragment] class.
	 */
	override fun getScreenState(): ScreenState =
		ScreenState("Preview", "Projects Online", mapOf("ArticleGroupId" to albumId))

	// destroy fragment
	override fun onDestroy() {
		super.onDestroy()
		// Leaves fullscreen entered in onViewCreated; does nothing if the main activity is not
		// available.
		mainActivity()?.exitFullscreen()
		// forget the zoom state of this preview
		viewModel.resetZoomData()
	}

	// view created
	override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// The title is refreshed with the screen state built from the article group id, so a
		// missing ALBUM_ID argument fails here.
		refreshTitle()
		mainActivity()?.enterFullscreen()
	}
}

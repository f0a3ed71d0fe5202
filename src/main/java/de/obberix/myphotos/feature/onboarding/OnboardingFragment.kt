/*
 * Runs a four-page onboarding pager that keeps the activity in portrait while attached, locks the
 * drawer and hides the toolbar while shown. The adapter inflates layouts from pageIds, and the
 * page-change listener fades the arrow image, fills progress circles and requests login permission
 * on the second page and media permissions on the third. The three buttons on the last page each
 * record an event, store the onboarding version, unlock the drawer, notify the view model and
 * navigate to the start screen, optionally passing a later destination through the view model.
 */
package de.obberix.myphotos.feature.onboarding

import app.analytics.ScreenState
import app.analytics.trackScreenEvent
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.res.BaseFragment
import core.R
import app.ui.binding.TabbedPagerBinding as FragmentOnboardingBinding
import app.media.lockDrawer
import extensions.observeLiveData
import app.media.unlockDrawer
import permissions.PermissionManager
import permissions.requestLoginPermission
import permissions.requestMediaPermissions
import androidx.navigation.findNavController
import app.settings2.SettingsStore
import viewbinding.viewBinding
import viewmodel.MinPasswordLengthViewModel
import kotlin.math.ceil

class OnboardingFragment : BaseFragment(R.layout.fragment_onboarding) {

    private val screenState = ScreenState("Onboarding", "App-Start")

    override fun getScreenState() = screenState

    private val binding by viewBinding(FragmentOnboardingBinding::bind)

    private inner class OnboardingPagerAdapter : PagerAdapter() {
        override fun getCount(): Int = pageIds.size
        // Each page object is the inflated view itself, so identity comparison is enough.
        override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // Objects that are not views are ignored by returning early.
            container.removeView(obj as? View ?: return)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val layoutRes = pageIds[position]
            val pageView  = LayoutInflater.from(container.context)
                .inflate(layoutRes, container, false)
            container.addView(pageView)

            // Only the last page gets click handlers; the other pages are plain layouts.
            if (layoutRes == fourthPageId) {
                pageView.bindButtonFor(R.id.vLoginButton, R.id.loginFragment2) {
                    trackScreenEvent("Login Tapped", screenState)
                }
                pageView.bindButtonFor(R.id.btnNext, R.id.registerFragment2) {
                    trackScreenEvent("Register Submit Button Tapped", screenState)
                }
                // No navigation id is passed, so this button only reaches the start screen and
                // never calls setNavigationId.
                pageView.bindButtonFor(R.id.btnVisitWithoutAuth) {
                    trackScreenEvent("Visit Without Authentication Tapped", screenState)
                }
            }
            return pageView
        }
    }

    companion object {
        val firstPageId = R.layout.onboarding_page_one
        val secondPageId = R.layout.onboarding_page_two
        val thirdPageId = R.layout.onboarding_page_three
        val fourthPageId = R.layout.onboarding_page_four
        /**
         * The list order fixes page positions; every indexOf lookup in the listener depends on it.
         */
        val pageIds = listOf(firstPageId,secondPageId,thirdPageId,fourthPageId)
    }

    /**
     * Scoped to the activity, so permission and navigation state are shared with other screens of
     * the same activity; needs the fragment to be attached when first read.
     */
    private val viewModel: MinPasswordLengthViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(requireActivity(), viewModelFactory)[MinPasswordLengthViewModel::class]
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Portrait stays locked from attach until onDetach resets it to the user setting.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onDetach() {
        super.onDetach()
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
    }

    override fun onResume() {
        super.onResume()
        lockDrawer()
        sharedViewModel.updateStateIfChanged(screenState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hideHeader()
        setupPager()
        setupTabs()
        consumeChildTouches()
        setupNextButton()
        observePermission()
    }

    private fun hideHeader() {
        toolbar?.isVisible = false
    }

    private fun setupPager() {
        with(binding.viewPager) {
            adapter           = OnboardingPagerAdapter()
            // With four pages a limit of 3 keeps every page alive, which lets findViewById reach
            // progress circles on pages that are not current.
            offscreenPageLimit = 3

            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    updateNextButtonAlpha(position, positionOffset)
                    // The incoming page is position + 1, so its circle fills during the swipe;
                    // swiping from page 0 at offset 0.4 sets secondPageProgress to 400.
                    updateProgressForPage(position + 1, positionOffset)
                }
                override fun onPageSelected(position: Int) {
                    // Hidden only on the last position, which is count 4 minus 1, so 3.
                    binding.addButton.isVisible = position != binding.viewPager.adapter?.count?.minus(1)
                    val loginGranted = PermissionManager.hasLoginPermission(permissions)
                    val storageGranted  = PermissionManager.hasMediaPermissions(permissions)
                    val isSecondPage = (position == pageIds.indexOf(secondPageId))
                    val isThirdPage = (position == pageIds.indexOf(thirdPageId))
                    // Each request is made only when that permission is still missing, so
                    // revisiting the page after granting does nothing.
                    if (isSecondPage && !loginGranted) {
                        permissions.requestLoginPermission(this@OnboardingFragment::onPermissionGranted)
                    }

                    if (isThirdPage && !storageGranted) {
                        sharedViewModel.updateStateType("Permission Request")
                        permissions.requestMediaPermissions(this@OnboardingFragment::onPermissionGranted)
                    }
                }
                override fun onPageScrollStateChanged(state: Int) {
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        // On settling, the current page's circle is set to full (1000); pages 0
                        // and 3 match no branch and are left alone.
                        updateProgressForPage(binding.viewPager.currentItem, 1f)
                    }
                }

                private fun updateNextButtonAlpha(position: Int, offset: Float) {
                    // On the first page the arrow's opacity tracks the swipe, from 0 at rest
                    // toward 1; elsewhere it stays fully opaque.
                    binding.rightImage.alpha =
                        if (position == pageIds.indexOf(firstPageId)) offset else 1f
                }

                private fun updateProgressForPage(position: Int, offset: Float) {
                    when (position) {
                        pageIds.indexOf(secondPageId) -> updateCircleProgress(R.id.secondPageProgress, offset)
                        pageIds.indexOf(thirdPageId)  -> updateCircleProgress(R.id.thirdPageProgress, offset)
                    }
                }

                private fun updateCircleProgress(circleRes: Int, progress: Float) {
                    binding.viewPager.findViewById<ProgressBar>(circleRes)?.progress =
                        ceil(progress * 1000).toInt()
                }
            })
        }
    }

    private fun setupTabs() {
        binding.tabLayout.setupWithViewPager(binding.viewPager)
    }

    private fun consumeChildTouches() {
        // Assumes the tab layout's first child is a LinearLayout strip; returning true consumes
        // every touch, so tabs cannot be tapped and pages change only by swipe or the Next button.
        val tabStrip = binding.tabLayout.getChildAt(0) as LinearLayout
        for (i in 0 until tabStrip.childCount) {
            tabStrip.getChildAt(i).setOnTouchListener { _, _ -> true }
        }
    }

    private fun setupNextButton() {
        binding.addButton.setOnClickListener { button ->
            onNextButtonClicked(binding, button)
        }
    }


    private fun observePermission() {
        // Only a true value acts; false is ignored by onPermissionChanged.
        observeLiveData(viewModel.permissionLiveData, ::onPermissionChanged)
    }

    private fun onPermissionChanged(permissionGranted: Boolean) {
        if (permissionGranted) onPermissionGranted()
    }


    private fun onPermissionGranted() {
    }

    private fun onNextButtonClicked(binding: FragmentOnboardingBinding, button: View) {
        // Moves one page right, which fires the same listener callbacks as a swipe.
        binding.viewPager.arrowScroll(View.FOCUS_RIGHT)
    }

    /**
     * Declared on the page view so the lookup searches that page; on click it tracks first, then
     * persists, notifies and navigates.
     */
    private fun View.bindButtonFor(buttonId: Int, initialNavId: Int? = null, doBefore: (() -> Unit)? = null) = findViewById<Button>(buttonId).setOnClickListener {
        doBefore?.invoke()
        markOnboardingComplete(this.context)
        onOnboardingFinished()
        navigateToStart(this, initialNavId)
    }

    private fun markOnboardingComplete(context: Context) {
        // Also unlocks the drawer that onResume locked.
        SettingsStore(context).onboardingVersion = 0
        unlockDrawer()
    }

    private fun navigateToStart(view: View, initialNavId: Int?) {
        view.findNavController().navigate(R.id.startFragment)
        // The follow-up id is handed over only after navigating to the start screen.
        initialNavId?.let { viewModel.setNavigationId(it) }
    }

    private fun onOnboardingFinished() {
        viewModel.notifyOnboardingFinished()
        // The success event is recorded only when isScreenFlagSet is true.
        if (isScreenFlagSet) {
            trackScreenEvent("Login Successful", screenState)
        }
    }

    override fun onBackPressed(): Boolean {
        // On the first page back finishes the activity, but the base result is still returned.
        if (binding.viewPager.currentItem == 0) {
            requireActivity().finish()
        }
        return super.onBackPressed()
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        // Restores the toolbar hidden in hideHeader.
        toolbar?.isVisible = true
    }
}

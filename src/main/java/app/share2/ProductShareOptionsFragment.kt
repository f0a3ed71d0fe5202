/*
 * Shows a product's share settings as a dialog. The ProductSharingViewModel comes from the
 * fragment that getFirstChildFragment returns, so both use one instance. The action passed to
 * showDialog is handed back to the base dialog through dismissCallback.
 */
package app.share2

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.analytics.ScreenState
import sharing.ProductSharingViewModel

/**
 * Shows the share settings for a product
 */
class ProductShareOptionsFragment : ShareOptionsDialog() {

    override val viewModel: ProductSharingViewModel by lazy {
        val parentFragment = getFirstChildFragment() ?: error("Can't resolve parent fragment")
        val factory = viewModelFactory
        ViewModelProvider(parentFragment, factory).get(ProductSharingViewModel::class.java)
    }

    override val screenState = ScreenState(
        type = "Share Settings",
        category = "Products Online",
    )

    private var completionAction = {}

    override val dismissCallback: () -> Unit
        get() = completionAction

    fun setCompletionAction(completionAction: () -> Unit) {
        this.completionAction = completionAction
    }

    override fun onResume() {
        super.onResume()
        sharedViewModel.updateStateIfChanged(screenState)
    }

    fun showDialog(manager: FragmentManager, function: () -> Unit) {
        setCompletionAction(function)
        show(manager, "ProductShareOptionsFragment")
    }

    companion object {
        /**
         * The id is stored under ALBUM_ID in the fragment arguments, which the framework keeps
         * when it recreates the fragment. The dialog tag that showDialog uses is
         * ProductShareOptionsFragment.
         */
        fun newInstance(albumId: String): ProductShareOptionsFragment =
            ProductShareOptionsFragment().apply {
                arguments = bundleOf("ALBUM_ID" to albumId)
            }
    }
}

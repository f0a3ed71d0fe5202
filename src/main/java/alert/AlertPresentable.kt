/*
 * Shows a DialogPresentable as a Compose alert through the shared Presentation base, which
 * receives the dialog, delegate, utility provider, lifecycle provider and main scope. getContent
 * builds a ComposeView whose AlertContent sends positive and negative responses to the dialog's
 * listener and can dismiss this presentation. isDismissible and hasBlockingPresentation supply the
 * base class's answers on dismissal and blocking.
 */
package alert

import alert.ui.AlertContent
import android.content.Context
import androidx.compose.ui.platform.ComposeView
import app.presentation.DialogPresentable
import app.presentation.HostedPresentable
import app.presentation.PresentableBase
import app.presentation.PresentationDelegate
import app.presentation.PresentationUtilityProvider
import app.ui2.AppLifecycleProvider
import app.ui2.Presentation
import kotlinx.coroutines.CoroutineScope

class AlertPresentable(
        val alert: DialogPresentable,
        presentationDelegate: PresentationDelegate?,
        presentationUtilityProvider: PresentationUtilityProvider,
        appLifecycleProvider: AppLifecycleProvider,
        mainScope: CoroutineScope
) :
    Presentation<
        DialogPresentable
    >(
        alert, presentationUtilityProvider, presentationDelegate, appLifecycleProvider, mainScope
    ) {

    // Returns false unconditionally, whatever the presentation state.
    override fun isDismissible(): Boolean = false

    override fun getContent(activityContext: Context) = ComposeView(activityContext).apply {
        setContent {
            // The arguments are positional: the first lambda calls onPositiveResponse, the second
            // calls onNegativeResponse, and the trailing lambda dismisses this presentation.
            AlertContent(
                presentationState = presentationState,
                theme = alert.theme,
                { alert.listener.onPositiveResponse() },
                { alert.listener.onNegativeResponse() }
            ) { dismiss() }
        }
    }

    // Blocked when any visible presentation is a DialogPresentable or HostedPresentable; an empty
    // list gives false.
    override fun hasBlockingPresentation(visiblePresentations: List<PresentableBase<*>>) =
        visiblePresentations.any { it is DialogPresentable || it is HostedPresentable }

    override fun getPresentation(): DialogPresentable = alert
}

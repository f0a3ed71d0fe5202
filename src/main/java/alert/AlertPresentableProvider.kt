/*
 * Declares a listener type for DialogPresentable presentations and adds no members of its own.
 */
package alert

import app.presentation.DialogPresentable
import app.presentation.PresentableListener

interface AlertPresentableProvider : PresentableListener<DialogPresentable>

package app.legal

import androidx.compose.runtime.Composable
import de.obberix.myphotos.feature.about.AboutFragment
import menu.AboutMenu
import menu.ClickMenuItem

/** The about screen's list: the legal entries in [AboutMenu]; a tap asks to open that entry's type. */
@Composable
fun LegalList(items: List<AboutFragment.Item>, onAction: (AboutAction) -> Unit) {
    AboutMenu(items) { clicked ->
        when (clicked) {
            is ClickMenuItem.TypedItem -> onAction(AboutAction.OpenLegal(clicked.type))
        }
    }
}

package app.res;

/**
 * View ids the code names directly; they take the values aapt gives them.
 */
public final class ViewIds {
    /** Area M: the ComposeView of the trash bin's sheets (layout compose_dialog). */
    public static int compose_view = R.id.compose_dialog;
    /** Area O: the news list's ComposeView and error card. */
    public static int COMPOSE_VIEW = R.id.compose_view;
    public static int ERROR_CARD = R.id.error_card;
}

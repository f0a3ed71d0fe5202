package res;

/**
 * Menus the code names directly; they take the values aapt gives them.
 */
public final class MenuIds {
    public static int LIGHTBOX_POPUP_MENU = R.menu.lightbox_popup_menu;
    // The transfer overview.
    public static int transferMenu = R.menu.transfer_menu;
    // Pickers: the media picker's action mode.
    public static int MEDIA_PICKER_MENU = R.menu.media_picker_menu;
}

package res;

/**
 * Layouts the code names directly; they take the values aapt gives them.
 */
public final class LayoutIds {
    public static int COMPONENT_LIGHTBOX_ITEM_IMAGE = R.layout.component_lightbox_item_image;
    public static int photoOfTheDayWidget = R.layout.photo_of_the_day_widget;
    public static int LOGIN_LAYOUT = R.layout.fragment_login;
    public static int TWO_FACTOR_LAYOUT = R.layout.fragment_two_factor;
    /** The trash bin's sheets. */
    public static int compose_dialog = R.layout.compose_dialog;
    /** The news list. */
    public static int NEWS_LAYOUT = R.layout.fragment_news;

    /** Albums: the album overview's items and the overflow menu. */
    public static int itemRemoteAlbum = R.layout.item_remote_album;
    public static int itemAlbumOverviewHeader = R.layout.item_album_overview_header;
    public static int itemAlbumOverviewEmpty = R.layout.item_album_overview_empty;
    public static int itemAlbumOverviewFooter = R.layout.item_album_overview_footer;
    public static int OVERFLOW_MENU = R.layout.overflow_menu;
    public static int MENU_ITEM = R.layout.overflow_menu_item;
    // The transfer overview.
    public static int fragmentTransfer = R.layout.fragment_transfer;
    public static int itemTransfer = R.layout.item_transfer;
    public static int itemTransferPlaceholder = R.layout.item_transfer_placeholder;
    // Tags: the overview's rows.
    public static int item_album = R.layout.item_tag;
    public static int item_filter_button = R.layout.item_tag_filter_button;
    public static int item_header = R.layout.item_tag_header;
    public static int item_placeholder = R.layout.item_placeholder;
    // Events: the event overview's items.
    public static int itemEvent = R.layout.item_event;
    public static int itemActionButton = R.layout.item_event_overview_header;
    public static int itemBigButton = R.layout.item_event_overview_empty;
    public static int itemSentinel = R.layout.item_event_overview_footer;
    // Projects and products: the overview's rows.
    public static int itemProject = R.layout.item_project;
    public static int itemProjectsEmpty = R.layout.item_projects_empty;
    public static int PROJECT_INFORMATION = R.layout.dialog_information_project;
    /** Pickers: the media picker screens. */
    public static int FRAGMENT_MEDIA_PICKER = R.layout.fragment_media_picker;
    public static int GRID_ITEM_VIEW_TYPE = R.layout.item_media_grid;
    /** My shared elements. */
    public static int fragmentAccountSharing = R.layout.fragment_account_sharing;
    /** Device-folder pickers: the folder overview and its folder item. */
    public static int deviceFoldersPicker = R.layout.fragment_device_folders_picker;
    public static int deviceFolderItem = R.layout.item_device_folder_picker;
    /** Home location: the picker and the confirmation screen. */
    public static int fragmentLocationPicker = R.layout.fragment_location_picker;
    public static int fragmentLocationConfirmation = R.layout.fragment_location_confirmation;
    /** Shared album: the screen, its grid's rows and the empty album's row. */
    public static int fragmentAlbumDetail = R.layout.fragment_album_detail;
    public static int itemDecorationLayout = R.layout.item_media_grid;
    public static int albumHeader = R.layout.item_album_header;
    public static int itemSharedAlbumPlaceholder = R.layout.item_shared_album_placeholder;
}

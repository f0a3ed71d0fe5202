package app.res;

/**
 * View ids the code names directly; they take the values aapt gives them.
 */
public final class ViewIds {
    /** The ComposeView of the trash bin's sheets (layout compose_dialog). */
    public static int compose_view = R.id.compose_dialog;
    /** The news list's ComposeView and error card. */
    public static int COMPOSE_VIEW = R.id.compose_view;
    public static int ERROR_CARD = R.id.error_card;

    /** Albums: the album overview's items and the album screens it opens. */
    public static int resultAnchor = R.id.remoteAlbumDetailFragment;
    public static int albumDetail = R.id.albumDetail;
    public static int albumName = R.id.albumName;
    public static int photoCount = R.id.photoCount;
    public static int videoCount = R.id.videoCount;
    public static int albumCover = R.id.albumCover;
    public static int albumPreviewSecond = R.id.albumPreviewSecond;
    public static int albumPreviewThird = R.id.albumPreviewThird;
    public static int ownerImage = R.id.ownerImage;
    public static int ownerName = R.id.ownerName;
    public static int sharedIndicator = R.id.sharedIndicator;
    public static int menuButton = R.id.menuButton;
    public static int createAlbumButton = R.id.createAlbumButton;
    // The transfer overview, its rows and where it leads.
    public static int cancelAllTransfersItem = R.id.cancelAllTransfersItem;
    public static int transferThumbnail = R.id.transferThumbnail;
    public static int transferName = R.id.transferName;
    public static int transferProgress = R.id.transferProgress;
    public static int transferActionButton = R.id.transferActionButton;
    public static int transferStatus = R.id.transferStatus;
    public static int sessionExpiredDestination = R.id.loginFragment;
    public static int mobileDataSettings = R.id.mobileDataSettings;
    public static int activateMobileDataDialog = R.id.mobileDataSettings;
    public static int storageDestination = R.id.accountStorageFragment;
    /** Tags: the overview's rows and the action that opens a tag. */
    public static int album_cover = R.id.album_cover;
    public static int album_title = R.id.album_title;
    public static int album_photo_count = R.id.album_photo_count;
    public static int header_text = R.id.header_text;
    public static int button = R.id.button;
    public static int action_open_album = R.id.action_open_album;
    // Events: the event overview's items and the event screen they open.
    public static int eventTitle = R.id.eventTitle;
    public static int eventDate = R.id.eventDate;
    public static int eventCover = R.id.eventCover;
    public static int profileImage = R.id.profileImage;
    public static int profileText = R.id.profileText;
    public static int eventBadge = R.id.eventBadge;
    public static int actionButton = R.id.actionButton;
    public static int actionToAlbum = R.id.remoteEventDetailFragment;
    public static int resultContainer = R.id.remoteEventDetailFragment;
    // Projects and products.
    public static int projectDescription = R.id.projectDescription;
    public static int emptyText = R.id.emptyText;
    /** Pickers: the media picker's select-all button. */
    public static int SELECT_ALL_BUTTON = R.id.selectAllButton;
    /** My shared elements: the overview's ComposeView and the screens a row opens. */
    public static int composeView = R.id.composeView;
    public static int albumDestination = R.id.remoteAlbumDetailFragment;
    public static int eventDestination = R.id.remoteEventDetailFragment;
    public static int projectDestination = R.id.projectsDetailFragment;
    public static int defaultDestination = R.id.local_media_list_fragment;
    /** Device-folder pickers: the toolbar's icon, a folder item's views and the profile folder picker. */
    public static int toolbarIcon = R.id.toolbarIcon;
    public static int folderName = R.id.folder_name;
    public static int folderCount = R.id.folder_photo_count;
    public static int coverImage = R.id.folder_cover;
    public static int toMediaList = R.id.profileFolderPicker;
    /** Home location: the picker's map and place search, the confirmation's Compose view. */
    public static int mapFragment = R.id.mapFragment;
    public static int autocompleteFragment = R.id.autocompleteFragment;
}

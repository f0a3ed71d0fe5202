/*
 * Maps names to drawable resource ids as public static ints, grouped by the screen that uses them.
 * Most fields read from the app's generated R class, some from the framework's android.R, and one
 * block holds literal numbers. Several names share one resource, so a screen can be pointed at a
 * different drawable by changing only its own field. No field is final, so Java reads each value
 * when it is used instead of inlining it as a compile-time constant.
 */
package app.res;

public final class DrawableIds {
    /** Shown by Glide where an image failed to load. */
    public static int ERROR_IMAGE = R.drawable.error_image;

    /** Drawables of RatingView, named by the code; they take the values aapt gives them. */
    public static int ratingStarSelected = R.drawable.rating_star_selected;
    /**
     * These form two pairs, interactive and static, each with a selected and an unselected star,
     * plus one background shared by both.
     */
    public static int ratingStarUnselected = R.drawable.rating_star_unselected;
    public static int ratingStarStaticSelected = R.drawable.rating_star_static_selected;
    public static int ratingStarStaticUnselected = R.drawable.rating_star_static_unselected;
    public static int ratingBackground = R.drawable.rating_background;
    /** The photo-of-the-day widget shows it while no photo is stored. */
    public static int widgetPlaceholder = R.drawable.widget_placeholder;
    /** Icons of the upload dialog, named by the code; they take the values aapt gives them. */
    public static int icUpload = R.drawable.ic_upload;
    public static int icAlbumPlaceholder = R.drawable.ic_album_placeholder;
    public static int icPhoto = R.drawable.ic_photo;
    /**
     * icVideo and iconVideo further down point at the same ic_video resource.
     */
    public static int icVideo = R.drawable.ic_video;
    public static int icLink = R.drawable.ic_link;
    /**
     * From here to DRAWABLE_LOWER_Z the ids are literal numbers, not R references, so they do not
     * change when the build renumbers resources. Each one must still match a drawable in the
     * packaged resources.
     */
    public static int DRAWABLE_A = 2131231021;
    public static int DRAWABLE_B = 2131231022;
    public static int DRAWABLE_C = 2131231023;
    public static int DRAWABLE_D = 2131231024;
    public static int DRAWABLE_E = 2131231025;
    public static int DRAWABLE_F = 2131231030;
    public static int DRAWABLE_G = 2131231033;
    public static int DRAWABLE_H = 2131231051;
    public static int DRAWABLE_I = 2131231054;
    public static int DRAWABLE_J = 2131231055;
    public static int DRAWABLE_K = 2131231057;
    public static int DRAWABLE_L = 2131231059;
    public static int DRAWABLE_M = 2131231061;
    public static int DRAWABLE_N = 2131231067;
    public static int DRAWABLE_O = 2131231068;
    public static int DRAWABLE_P = 2131231070;
    public static int DRAWABLE_Q = 2131231071;
    public static int DRAWABLE_R = 2131231075;
    public static int DRAWABLE_S = 2131231076;
    public static int DRAWABLE_T = 2131231077;
    public static int DRAWABLE_U = 2131231078;
    public static int DRAWABLE_V = 2131231079;
    public static int DRAWABLE_W = 2131231081;
    public static int DRAWABLE_X = 2131231082;
    public static int DRAWABLE_Y = 2131231083;
    public static int DRAWABLE_Z = 2131231084;
    /**
     * From DRAWABLE_LOWER_A to DRAWABLE_LOWER_M, each name has a _0 partner that holds a different
     * literal. N to Z have no partner.
     */
    public static int DRAWABLE_LOWER_A = 2131230842;
    public static int DRAWABLE_LOWER_A_0 = 2131231085;
    public static int DRAWABLE_LOWER_B = 2131230848;
    public static int DRAWABLE_LOWER_B_0 = 2131231088;
    public static int DRAWABLE_LOWER_C = 2131230849;
    public static int DRAWABLE_LOWER_C_0 = 2131231089;
    public static int DRAWABLE_LOWER_D = 2131230852;
    public static int DRAWABLE_LOWER_D_0 = 2131231090;
    public static int DRAWABLE_LOWER_E = 2131230864;
    public static int DRAWABLE_LOWER_E_0 = 2131231091;
    public static int DRAWABLE_LOWER_F = 2131230887;
    public static int DRAWABLE_LOWER_F_0 = 2131231113;
    public static int DRAWABLE_LOWER_G = 2131230888;
    public static int DRAWABLE_LOWER_G_0 = 2131231177;
    public static int DRAWABLE_LOWER_H = 2131230889;
    public static int DRAWABLE_LOWER_H_0 = 2131231178;
    public static int DRAWABLE_LOWER_I = 2131230890;
    public static int DRAWABLE_LOWER_I_0 = 2131231179;
    public static int DRAWABLE_LOWER_J = 2131230977;
    public static int DRAWABLE_LOWER_J_0 = 2131231180;
    public static int DRAWABLE_LOWER_K = 2131230983;
    public static int DRAWABLE_LOWER_K_0 = 2131231187;
    public static int DRAWABLE_LOWER_L = 2131230986;
    public static int DRAWABLE_LOWER_L_0 = 2131231192;
    public static int DRAWABLE_LOWER_M = 2131230987;
    public static int DRAWABLE_LOWER_M_0 = 2131231202;
    public static int DRAWABLE_LOWER_N = 2131230990;
    public static int DRAWABLE_LOWER_O = 2131230991;
    public static int DRAWABLE_LOWER_P = 2131230996;
    public static int DRAWABLE_LOWER_Q = 2131231003;
    public static int DRAWABLE_LOWER_R = 2131231004;
    public static int DRAWABLE_LOWER_S = 2131231005;
    public static int DRAWABLE_LOWER_T = 2131231008;
    public static int DRAWABLE_LOWER_U = 2131231012;
    public static int DRAWABLE_LOWER_V = 2131231014;
    public static int DRAWABLE_LOWER_W = 2131231015;
    public static int DRAWABLE_LOWER_X = 2131231016;
    public static int DRAWABLE_LOWER_Y = 2131231017;
    public static int DRAWABLE_LOWER_Z = 2131231019;
    /**
     * These fields read from R again, unlike the literal block above, so they follow whatever ids
     * the build assigns.
     */
    public static int facesIcon = R.drawable.ic_lightbox_faces;
    public static int editIcon = R.drawable.ic_lightbox_edit;
    /** Toggle of the registration form's password field; they take the values aapt gives them. */
    public static int passwordShown = R.drawable.ic_password_shown;
    public static int passwordHidden = R.drawable.ic_password_hidden;
    /** The trash bin's and the selection views' icons; they take the values aapt gives them. */
    public static int icDelete = R.drawable.ic_selection_delete;
    /**
     * icDelete and delete hold the same id, and so do icRecover and recover. To give one screen a
     * different icon, reassign only that field's R reference.
     */
    public static int icRecover = R.drawable.ic_selection_recover;
    public static int delete = R.drawable.ic_selection_delete;
    public static int recover = R.drawable.ic_selection_recover;
    public static int close = R.drawable.ic_selection_close;
    public static int navigateBack = R.drawable.ic_selection_back;
    public static int selectedIndicator = R.drawable.ic_selection_selected;
    public static int unselectedIndicator = R.drawable.ic_selection_unselected;
    /**
     * Both placeholders resolve to ic_empty_cover, so albums and media show the same empty cover.
     */
    public static int albumPlaceholderIcon = R.drawable.ic_empty_cover;
    public static int mediaPlaceholderIcon = R.drawable.ic_empty_cover;

    // Albums: the album menu's icons.
    public static int icShare = android.R.drawable.ic_menu_share;
    /**
     * These come from android.R, so they resolve against the platform's own resources rather than
     * drawables defined in src/main/res.
     */
    public static int icDownload = android.R.drawable.stat_sys_download_done;
    public static int icTransfer = android.R.drawable.ic_menu_add;
    // The transfer overview.
    public static int transferButtonIcon = R.drawable.transfer_action_icon;
    public static int pendingIcon = R.drawable.transfer_waiting_icon;
    /**
     * cancelIcon is the same framework icon as iconRemove and icRemove below.
     */
    public static int cancelIcon = android.R.drawable.ic_menu_close_clear_cancel;

    // The share sheet.
    public static int qrCodeIcon = R.drawable.share_qr_code_icon;
    /**
     * icShareLink reads share_ic_link, a different resource from icCopyLink. The QR code has two
     * fields, qrCodeIcon and icQrCode, and they point at separate resources.
     */
    public static int icCopyLink = R.drawable.share_ic_copy_link;
    public static int icShareLink = R.drawable.share_ic_link;
    public static int icQrCode = R.drawable.share_ic_qr_code;
    public static int coverPlaceholder = R.drawable.share_cover_placeholder;
    /**
     * imagePlaceholder shares its resource with placeholderImage further down.
     */
    public static int imagePlaceholder = R.drawable.share_image_placeholder;
    // Feature flags and debug overview
    public static int expand = R.drawable.expand;
    public static int collapse = R.drawable.collapse;
    // Album detail options
    public static int iconOpenAlbum = android.R.drawable.ic_menu_gallery;
    /**
     * The album detail options reuse framework menu icons. iconCopyAlbum shares ic_menu_add with
     * icTransfer and icDeleteEvent, and iconRemove shares its icon with cancelIcon and icRemove.
     */
    public static int iconRenameAlbum = android.R.drawable.ic_menu_edit;
    public static int iconCopyAlbum = android.R.drawable.ic_menu_add;
    public static int iconRemove = android.R.drawable.ic_menu_close_clear_cancel;
    /**
     * iconFilter and icFilter hold the same framework id.
     */
    public static int iconFilter = android.R.drawable.ic_menu_sort_by_size;
    public static int iconDeleteAlbum = android.R.drawable.ic_menu_delete;
    // Events: the event menu's share icon.
    public static int icOffline = android.R.drawable.ic_menu_share;
    // Person detail
    public static int personPhotos = android.R.drawable.ic_menu_gallery;
    // Event detail options
    public static int icDeleteEvent = android.R.drawable.ic_menu_add;
    /**
     * The event detail options also draw from the framework. icEventPhotos uses the same gallery
     * icon as iconOpenAlbum, personPhotos and pickerIcon.
     */
    public static int icRemove = android.R.drawable.ic_menu_close_clear_cancel;
    public static int icEditEvent = android.R.drawable.ic_menu_edit;
    public static int icFilter = android.R.drawable.ic_menu_sort_by_size;
    public static int icEventPhotos = android.R.drawable.ic_menu_gallery;
    public static int icConfirmAction = android.R.drawable.ic_menu_delete;
    /** Places: the map's marker. */
    public static int placeMarker = R.drawable.place_marker;
    /** My shared elements: the rows' placeholder and icons (PNGs, for Compose). */
    public static int placeholderImage = R.drawable.share_image_placeholder;
    /**
     * iconShareOptions and iconPhoto point at ic_share and ic_image, which no other field here
     * uses. iconUnshare reuses the selection close icon.
     */
    public static int iconShareOptions = R.drawable.ic_share;
    public static int iconUnshare = R.drawable.ic_selection_close;
    public static int iconPhoto = R.drawable.ic_image;
    public static int iconVideo = R.drawable.ic_video;
    /** Device-folder pickers: the toolbar icon in a folder and otherwise (none). */
    public static int pickerIcon = android.R.drawable.ic_menu_gallery;
    /**
     * This is a framework color resource, not a drawable, so nothing visible shows where it is
     * drawn.
     */
    public static int defaultIcon = android.R.color.transparent;
    /** Home location: the confirmation screen's header icon. */
    public static int locationHeaderIcon = R.drawable.location_header_icon;
    /** Face edit: the back arrow over the photo and the mark of a face without a name. */
    public static int backArrow = R.drawable.ic_selection_back;
    /**
     * backArrow holds the same id as navigateBack, the selection views' back icon.
     */
    public static int placeholderFace = R.drawable.ic_face_edit_unnamed;
    // The dashboard tiles, plain placeholders.
    public static int DownArrow = R.drawable.ic_dashboard_down_arrow;
    /**
     * The two badges, first and second, use separate resources alongside the contest background.
     */
    public static int browserUploadIcon = R.drawable.ic_dashboard_upload_browser;
    public static int contestAwardBackground = R.drawable.dashboard_contest_background;
    public static int contestAwardBadgeFirst = R.drawable.dashboard_contest_badge_first;
    public static int contestAwardBadgeSecond = R.drawable.dashboard_contest_badge_second;
    /**
     * These join browserUploadIcon as four separate upload icon resources.
     */
    public static int desktopUploadIcon = R.drawable.ic_dashboard_upload_desktop;
    public static int generalUploadIcon = R.drawable.ic_dashboard_upload_general;
    public static int mobileUploadIcon = R.drawable.ic_dashboard_upload_mobile;
}

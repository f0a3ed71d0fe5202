/*
 * Collects layout resource ids in public static int fields grouped by screen. There is a block of
 * fixed integer literals, a set of names bound to R.layout, and one framework layout from
 * android.R. Nothing is computed: each field gets its value once during class initialization, and
 * no field reads another. Several names resolve to the same layout, so item_filter_bar,
 * item_placeholder, item_media_grid, item_album_header and loading each have more than one entry
 * here. None is final, so writing a field changes only that one name and not its aliases.
 */
package app.res;

public final class ResIdsGroupFour {

    /** Layouts the code names directly; they take the values aapt gives them. */
    public static int loading = R.layout.loading;
    /**
     * Bound by name, so this value follows each resource rebuild, unlike the literal block below,
     * which stays as written.
     */
    public static int fragmentAccountProfilePicture = R.layout.fragment_account_profile_picture;
    /**
     * The name info_row is bound to R.layout.dialog_delete_media, so whatever reads info_row gets
     * that dialog's id.
     */
    public static int info_row = R.layout.dialog_delete_media;
    public static int itemCard = R.layout.item_card;

    /**
     * Fixed literals keep these numbers whatever the resource table holds. As non-final fields
     * they are not compile-time constants, so switch case labels cannot use them.
     */
    public static int upperA=2131558487;
    /**
     * Declaration order does not follow value order: upperA0 sits between upperA and upperA1 by
     * value. The plain, 0 and 1 names each occupy their own range, so code must not step from one
     * field to the next by adding one.
     */
    public static int upperA0=2131558547;
    public static int upperA1=2131558711;
    public static int upperB0=2131558548;
    public static int upperB1=2131558712;
    public static int upperB=2131558488;
    public static int upperC0=2131558549;
    public static int upperC1=2131558713;
    public static int upperC=2131558489;
    public static int upperD0=2131558550;
    public static int upperD1=2131558714;
    public static int upperD=2131558490;
    public static int upperE0=2131558551;
    public static int upperE1=2131558715;
    public static int upperE=2131558491;
    public static int upperF0=2131558552;
    public static int upperF1=2131558716;
    public static int upperF=2131558492;
    public static int upperG0=2131558553;
    public static int upperG1=2131558717;
    public static int upperG=2131558493;
    public static int upperH0=2131558554;
    /**
     * The 1 variants stop at upperG1, and from upperH on each letter has only a plain field and a
     * 0 field.
     */
    public static int upperH=2131558494;
    public static int upperI0=2131558556;
    public static int upperI=2131558495;
    public static int upperJ0=2131558557;
    /**
     * The values are not contiguous: upperI ends in 495 and upperJ in 497, and upperI0 follows
     * upperH0 with a gap too.
     */
    public static int upperJ=2131558497;
    public static int upperK0=2131558558;
    public static int upperK=2131558498;
    public static int upperL0=2131558559;
    public static int upperL=2131558499;
    public static int upperM0=2131558560;
    public static int upperM=2131558500;
    public static int upperN0=2131558561;
    public static int upperN=2131558501;
    public static int upperO0=2131558562;
    public static int upperO=2131558502;
    public static int upperP0=2131558563;
    public static int upperP=2131558503;
    public static int upperQ0=2131558564;
    public static int upperQ=2131558505;
    public static int upperR0=2131558565;
    public static int upperR=2131558506;
    public static int upperS0=2131558566;
    public static int upperS=2131558508;
    public static int upperT0=2131558573;
    public static int upperT=2131558509;
    public static int upperU0=2131558574;
    public static int upperU=2131558510;
    public static int upperV0=2131558575;
    public static int upperV=2131558511;
    public static int upperW0=2131558576;
    public static int upperW=2131558512;
    public static int upperX0=2131558577;
    public static int upperX=2131558513;
    public static int upperY0=2131558578;
    public static int upperY=2131558514;
    public static int upperZ0=2131558579;
    public static int upperZ=2131558515;

    /**
     * The plain lowercase fields, lowerA to lowerZ, all lie below upperA. Their 0 and 1 variants
     * lie above the plain uppercase ones.
     */
    public static int lowerA=2131558428;
    public static int lowerA0=2131558516;
    public static int lowerA1=2131558580;
    public static int lowerB=2131558429;
    public static int lowerB0=2131558517;
    public static int lowerB1=2131558581;
    public static int lowerC=2131558430;
    public static int lowerC0=2131558518;
    public static int lowerC1=2131558582;
    public static int lowerD0=2131558519;
    public static int lowerD1=2131558583;
    /**
     * lowerD jumps from lowerC's 430 to 452. The plain run then climbs by one per letter up to
     * lowerY at 473.
     */
    public static int lowerD=2131558452;
    public static int lowerE0=2131558520;
    public static int lowerE1=2131558584;
    public static int lowerE=2131558453;
    public static int lowerF0=2131558521;
    public static int lowerF1=2131558585;
    public static int lowerF=2131558454;
    public static int lowerG0=2131558522;
    public static int lowerG1=2131558586;
    public static int lowerG=2131558455;
    public static int lowerH0=2131558523;
    public static int lowerH1=2131558587;
    public static int lowerH=2131558456;
    public static int lowerI0=2131558525;
    public static int lowerI1=2131558588;
    public static int lowerI=2131558457;
    public static int lowerJ0=2131558526;
    public static int lowerJ1=2131558589;
    public static int lowerJ=2131558458;
    public static int lowerK0=2131558527;
    public static int lowerK1=2131558591;
    public static int lowerK=2131558459;
    public static int lowerL0=2131558528;
    public static int lowerL1=2131558592;
    public static int lowerL=2131558460;
    public static int lowerM0=2131558532;
    public static int lowerM1=2131558593;
    public static int lowerM=2131558461;
    public static int lowerN0=2131558533;
    public static int lowerN1=2131558594;
    public static int lowerN=2131558462;
    public static int lowerO0=2131558534;
    public static int lowerO1=2131558595;
    public static int lowerO=2131558463;
    public static int lowerP0=2131558535;
    public static int lowerP1=2131558596;
    public static int lowerP=2131558464;
    public static int lowerQ0=2131558536;
    public static int lowerQ1=2131558599;
    public static int lowerQ=2131558465;
    public static int lowerR0=2131558537;
    public static int lowerR1=2131558600;
    public static int lowerR=2131558466;
    public static int lowerS0=2131558538;
    public static int lowerS1=2131558601;
    public static int lowerS=2131558467;
    public static int lowerT0=2131558539;
    public static int lowerT1=2131558603;
    public static int lowerT=2131558468;
    public static int lowerU0=2131558540;
    public static int lowerU1=2131558604;
    public static int lowerU=2131558469;
    public static int lowerV0=2131558541;
    public static int lowerV=2131558470;
    /**
     * Declared after lowerV, whereas lowerD to lowerZ otherwise put the 1 variant before the plain
     * field. Order in this block carries no meaning.
     */
    public static int lowerV1=2131558608;
    public static int lowerW0=2131558543;
    public static int lowerW1=2131558609;
    public static int lowerW=2131558471;
    public static int lowerX0=2131558544;
    public static int lowerX1=2131558678;
    public static int lowerX=2131558472;
    public static int lowerY0=2131558545;
    public static int lowerY1=2131558709;
    public static int lowerY=2131558473;
    public static int lowerZ0=2131558546;
    public static int lowerZ1=2131558710;
    /**
     * lowerZ ends in 486, well past lowerY's 473 and just one below upperA's 487.
     */
    public static int lowerZ=2131558486;

    // Names the code uses, declared in src/main/res.
    public static int p1 = R.layout.item_date_header;
    public static int mediaGridItem = R.layout.item_media_grid;
    public static int hint = R.layout.fast_scroller_hint;
    public static int itemEmptyMarker = R.layout.item_empty_marker;
    public static int dialog_share_media_download = R.layout.dialog_share_media_download;
    public static int toolbarFragment = R.layout.toolbar_fragment;
    public static int containerWithToolbar = R.layout.container_with_toolbar;
    /** Layouts of the registration screens; they take the values aapt gives them. */
    public static int fragmentRegister = R.layout.fragment_register;
    public static int fragmentRegisterSuccess = R.layout.fragment_register_success;

    // Account screens (name, recognition options).
    public static int D = R.layout.fragment_account_name;
    /**
     * A0 is the only field here bound to the framework's android.R rather than the app's R, so its
     * value comes from the platform and not from this app's resources.
     */
    public static int A0 = android.R.layout.simple_dropdown_item_1line;
    public static int fragmentRecognitionOptions = R.layout.fragment_recognition_options;

    // Settings: the option dialogs and sheets.
    public static int dialog_download_quality = R.layout.dialog_download_quality;
    public static int dialog_mobile_data_options = R.layout.dialog_mobile_data_options;
    public static int dialog_rating_bar_options = R.layout.dialog_rating_bar_options;
    public static int dialog_upload_all_media = R.layout.dialog_upload_all_media;
    public static int action_sheet_layout = R.layout.action_sheet_layout;

    // The about screen.
    public static int B = R.layout.fragment_about;
    // Timelines: the online timeline and its filter bar.
    public static int fragment_media_list = R.layout.fragment_media_list;
    /**
     * item_no_spacing is bound to bg_photos_divider, a layout that no other field in this class
     * names.
     */
    public static int item_no_spacing = R.layout.bg_photos_divider;
    public static int item_placeholder = R.layout.item_placeholder;
    public static int item_filter_bar = R.layout.item_filter_bar;
    /**
     * filter_bar holds the same id as item_filter_bar above and as itemFilterBar, filterBarType
     * and filterBarItem below. That is five independent fields for one layout, so reassigning one
     * leaves the other four unchanged.
     */
    public static int filter_bar = R.layout.item_filter_bar;
    public static int filter_chip = R.layout.filter_chip;
    public static int empty_filter_result = R.layout.empty_filter_result;
    public static int l = R.layout.dialog_filter;
    public static int D0 = R.layout.filter_section;
    public static int C0 = R.layout.filter_choice_chip;

    // Albums: the overview screen, its grid items and the delete sheet.
    public static int overviewLayout = R.layout.fragment_container_overview;
    /**
     * gridItem is bound to item_remote_album, a different layout from the item_media_grid held by
     * mediaGridItem.
     */
    public static int gridItem = R.layout.item_remote_album;
    public static int dialog_delete_album = R.layout.dialog_delete_album;
    // Faces (and the overview base it runs on)
    public static int item_face = R.layout.item_face;
    /**
     * item_action and item_title are bound to item_face_action and item_face_title, so a search by
     * field name will not find the layout files.
     */
    public static int item_action = R.layout.item_face_action;
    public static int item_title = R.layout.item_face_title;

    // The share sheet.
    public static int M = R.layout.dialog_share_options;
    // Licences
    public static int U = R.layout.fragment_licence_detail;
    // Feature flags
    public static int fragment_feature_flag = R.layout.fragment_feature_flag;
    // shared: the removal sheets (BaseRemoveDialog)
    public static int dialogRemoveFromAlbum = R.layout.dialog_remove_from_album;
    // Album detail
    public static int fragmentAlbumDetail = R.layout.fragment_album_detail;
    /**
     * itemAlbumHeader and the project detail's albumHeaderId both hold item_album_header. Tag
     * detail's albumHeaderType holds item_tag_detail_header instead.
     */
    public static int itemAlbumHeader = R.layout.item_album_header;
    public static int itemFilterBar = R.layout.item_filter_bar;
    /**
     * One of five fields bound to item_placeholder, along with item_placeholder, placeholderType,
     * placeholderItem and placeholderId.
     */
    public static int itemPlaceholder = R.layout.item_placeholder;
    public static int itemMedia = R.layout.item_media_grid;
    public static int dialog_rename_album = R.layout.dialog_rename_album;
    // Events: the event delete sheet.
    public static int dialog_delete_event = R.layout.dialog_delete_event;
    // Projects and products: the delete sheet.
    public static int dialog_delete_project = R.layout.dialog_delete_project;
    // Tag detail
    public static int albumHeaderType = R.layout.item_tag_detail_header;
    public static int placeholderType = R.layout.item_placeholder;
    public static int filterBarType = R.layout.item_filter_bar;
    // Person detail
    public static int placeholderItem = R.layout.item_placeholder;
    public static int filterBarItem = R.layout.item_filter_bar;
    /**
     * Person detail gets its own header layout, item_face_detail_header, rather than sharing the
     * album header.
     */
    public static int facesHeaderItem = R.layout.item_face_detail_header;
    // Event detail
    public static int headerItem = R.layout.item_remote_event_header;
    public static int dialog_edit_event = R.layout.dialog_edit_event;
    // Project detail: its header row and placeholder row.
    public static int albumHeaderId = R.layout.item_album_header;
    public static int placeholderId = R.layout.item_placeholder;
    // Places: the sheet of a place's photos; its grid spaces the media tiles.
    public static int dialog_places_location = R.layout.dialog_places_location;
    /**
     * spacing_excluded_item holds item_media_grid, the same id as mediaGridItem and itemMedia,
     * under a third name.
     */
    public static int spacing_excluded_item = R.layout.item_media_grid;
    // Local events: the list and its rows.
    public static int X = R.layout.fragment_local_event_list;
    public static int w0 = R.layout.item_local_event;
    public static int x0 = R.layout.item_local_events_header;
    /**
     * w1 holds the same loading layout as the loading field at the top of the class.
     */
    public static int w1 = R.layout.loading;
    public static int y0 = R.layout.item_home_location_notice;
    // Face edit: the lightbox's face edit screen.
    public static int faceEdit = R.layout.fragment_lightbox_face_edit;
    /** Shared album: the password dialog. */
    public static int dialog_linked_album_password = R.layout.dialog_linked_album_password;
}

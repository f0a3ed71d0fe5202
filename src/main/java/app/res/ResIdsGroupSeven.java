package app.res;

/**
 * Type byte 0x12, starting at entry 0: 2131886080 = 0x7F120000. The numbers have gaps, such as
 * 0x02, 0x05 and 0x06, so the letters are not consecutive entries.
 */
public final class ResIdsGroupSeven {

    public static int lowerA=2131886080;
    public static int lowerB=2131886081;
    /**
     * lowerC is 0x7F120003. Entry 0x02 between lowerB and lowerC has no field here.
     */
    public static int lowerC=2131886083;
    public static int lowerD=2131886084;
    public static int lowerE=2131886087;
    public static int lowerF=2131886088;
    public static int lowerG=2131886091;
    public static int lowerH=2131886092;
    public static int lowerI=2131886093;
    public static int lowerJ=2131886094;
    public static int lowerK=2131886095;
    public static int lowerL=2131886097;
    public static int lowerM=2131886098;
    public static int lowerN=2131886099;
    public static int lowerO=2131886101;
    public static int lowerP=2131886103;

    // Names the code uses, declared in src/main/res.
    public static int facesCountPlural = R.plurals.lightbox_faces_unnamed_count;

    /** Plurals of the trash bin and its selection bar; they take the values aapt gives them. */
    public static int mediaCount = R.plurals.trash_bin_media_count;
    public static int eventsCount = R.plurals.trash_bin_events_count;
    public static int albumsCount = R.plurals.trash_bin_albums_count;
    public static int projectsCount = R.plurals.trash_bin_projects_count;
    public static int orderedProductsCount = R.plurals.trash_bin_ordered_products_count;
    public static int deleteSelectionButton = R.plurals.trash_bin_delete_selection_button;
    public static int recoverSelectionButton = R.plurals.trash_bin_recover_selection_button;
    public static int selectedItems = R.plurals.selection_selected_items;
    // Timelines: the online timeline and its filter bar.
    public static int filter_ratings = R.plurals.filter_ratings;
    // Faces (and the overview base it runs on)
    public static int photo_count = R.plurals.faces_photo_count;
    // Album detail header
    public static int j = R.plurals.album_detail_photos;
    public static int k = R.plurals.album_detail_videos;
    // Tag detail
    public static int itemCountPlural = R.plurals.tag_detail_photos;
    // Person detail
    public static int photoCount = R.plurals.faces_photo_count;
    // Places: the photo count of a place
    public static int media_count = R.plurals.places_media_count;
    /** My shared elements: a row's video count. */
    public static int videoCount = R.plurals.media_group_video_multiple;
    // Local events: the photo count of an event row.
    public static int c = R.plurals.local_event_photo_count;
    /** Device-folder pickers: a folder's photo count. */
    public static int photoCountPlural = R.plurals.photo_count;
    /** The flashback tile's age. */
    public static int years = R.plurals.dashboard_years;
    public static int months = R.plurals.dashboard_months;
    public static int days = R.plurals.dashboard_days;
}

package app.res;

/**
 * Dimension resource ids. Resolve them through Resources to get pixel sizes; the raw number is not
 * a size.
 */
public final class DimenIds {

    /** Dimensions named by the code; they take the values aapt gives them. */
    public static int ratingStarSize = R.dimen.rating_star_size;
    public static int DIMEN_LOWER_A = 2131165267;
    public static int DIMEN_LOWER_B = 2131165270;
    public static int DIMEN_LOWER_C = 2131165274;
    public static int DIMEN_LOWER_D = 2131165275;
    public static int DIMEN_LOWER_E = 2131165276;
    public static int DIMEN_LOWER_F = 2131165289;
    public static int DIMEN_LOWER_G = 2131166062;
    public static int DIMEN_LOWER_H = 2131166063;
    public static int DIMEN_LOWER_I = 2131166064;
    public static int DIMEN_LOWER_J = 2131166068;
    public static int DIMEN_LOWER_K = 2131166070;
    public static int fastScrollerPaddingStart = R.dimen.fast_scroller_padding_start;

    // Timelines: the online timeline and its filter bar.
    public static int grid_spacing = R.dimen.space_normal;

    // Albums: the album overview grid and the overflow menu.
    public static int gridSpacing = R.dimen.space_normal;
    public static int overviewColumnWidth = R.dimen.album_overview_column_width;
    public static int ICON_SIZE = R.dimen.album_menu_icon_size;
    public static int TEXT_START_PADDING = R.dimen.space_large;
    // Faces (and the overview base it runs on)
    public static int elevation_selected = R.dimen.faces_elevation_selected;
    public static int elevation_selection_mode = R.dimen.faces_elevation_selection_mode;
    public static int elevation_default = R.dimen.faces_elevation_default;
    /** Pickers: the media picker grid. */
    public static int GRID_SPACING = R.dimen.space_small;
    /** Places: the map's markers. */
    public static int markerSize = R.dimen.places_marker_size;
    /** Home location: the confirmation screen's top padding. */
    public static int screenTopPadding = R.dimen.location_screen_top_padding;
    /** Shared album: the spacing of its grid. */
    public static int itemSpacing = R.dimen.space_normal;
}

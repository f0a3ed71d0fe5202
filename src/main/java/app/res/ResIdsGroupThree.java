package app.res;

/**
 * Both IDs have type byte 0x0B: 2131427401 = 0x7F0B0049 and lowerB = 0x7F0B004B, with entry 0x4A
 * skipped.
 */
public final class ResIdsGroupThree {

    public static int lowerA=2131427401;
    public static int lowerB=2131427403;

    // Names the code uses, declared in src/main/res.
    public static int minRowHeight = R.integer.min_row_height;

    // Timelines: the online timeline and its filter bar.
    public static int item_view_cache_size = R.integer.tile_view_cache_size;
    // Album detail
    public static int itemViewCacheSize = R.integer.tile_view_cache_size;
}

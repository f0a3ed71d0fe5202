package res;

/**
 * Integers the code names directly; they take the values aapt gives them.
 */
public final class IntegerIds {
    /** Pickers: the media picker grid. */
    public static int ITEM_VIEW_CACHE_SIZE = R.integer.tile_view_cache_size;
    /** Shared album: its grid. */
    public static int itemViewCacheSize = R.integer.tile_view_cache_size;
}

/*
 * Holds styleable attribute arrays and int indexes as public static fields. The arrays list
 * attribute ids, and an index names a position in one of them, the way TypedArray values are
 * looked up. The first group reads from the app's R, and the rest are literal numbers.
 */
package app.res;

public final class StyleableIds {

    /** Attributes of ContentLoadingProgressBar and RatingView, named by the code; they point at the app's R. */
    public static int[] contentLoadingProgressBar = R.styleable.ContentLoadingProgressBar;
    /**
     * This is an index into contentLoadingProgressBar, not an attribute id. The three ratingView
     * ints below are likewise indexes into ratingView.
     */
    public static int contentLoadingProgressBarConsumeTouches = R.styleable.ContentLoadingProgressBar_consumeTouches;
    public static int[] ratingView = R.styleable.RatingView;
    public static int ratingViewBackground = R.styleable.RatingView_starBackground;
    public static int ratingViewSpaceSize = R.styleable.RatingView_starSpaceSize;
    public static int ratingViewStarSize = R.styleable.RatingView_starSize;
    /**
     * Ints declared without a value are 0, which is the first position.
     */
    public static int STYLEABLE_LOWER_D;
    public static int STYLEABLE_LOWER_F;
    public static int STYLEABLE_LOWER_H;
    public static int STYLEABLE_LOWER_J;
    public static int STYLEABLE_LOWER_K = 1;
    public static int STYLEABLE_LOWER_L = 2;
    public static int STYLEABLE_LOWER_N;
    public static int STYLEABLE_LOWER_O = 1;
    public static int STYLEABLE_LOWER_P = 2;
    public static int STYLEABLE_LOWER_Q = 3;
    public static int STYLEABLE_LOWER_R = 4;
    public static int STYLEABLE_LOWER_S = 5;
    /**
     * These are literal attribute arrays with two, three, one, one, one, three and six entries.
     */
    public static int[] STYLEABLE_LOWER_A = {2130968715, 2130968831};
    public static int[] STYLEABLE_LOWER_B = {2130968645, 2130968646, 2130968647};
    public static int[] STYLEABLE_LOWER_C = {2130968926};
    public static int[] STYLEABLE_LOWER_E = {2130969402};
    public static int[] STYLEABLE_LOWER_G = {2130969403};
    public static int[] STYLEABLE_LOWER_I = {16842964, 2130969208, 2130969815};
    public static int[] STYLEABLE_LOWER_M = {2130968592, 2130969231, 2130969241, 2130969243, 2130969904, 2130969948};
}

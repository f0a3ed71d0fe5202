package app.res;

/**
 * Style resource ids, usually passed as a theme or style argument. They are not final, so callers
 * read the current value at run time.
 */
public final class StyleIds {

    /** Styles named by the code; they take the values aapt gives them. */
    public static int ratingViewStyle = R.style.RatingViewStyle;
    public static int STYLE_LOWER_A = 2132083129;
    public static int STYLE_LOWER_B = 2132083161;
}

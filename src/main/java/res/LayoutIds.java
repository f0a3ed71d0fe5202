package res;

/**
 * Layouts the code names directly; they take the values aapt gives them.
 */
public final class LayoutIds {
    public static int COMPONENT_LIGHTBOX_ITEM_IMAGE = R.layout.component_lightbox_item_image;
    public static int photoOfTheDayWidget = R.layout.photo_of_the_day_widget;
    public static int LOGIN_LAYOUT = R.layout.fragment_login;
    public static int TWO_FACTOR_LAYOUT = R.layout.fragment_two_factor;
    /** Area M: the trash bin's sheets. */
    public static int compose_dialog = R.layout.compose_dialog;
    /** Area O: the news list. */
    public static int NEWS_LAYOUT = R.layout.fragment_news;
}

package res;

/**
 * View and destination ids the photo-of-the-day widget names directly; they take the values aapt
 * gives them.
 */
public final class Ids {
    public static int widgetContainer = R.id.widget_container;
    public static int widgetImage = R.id.widget_image;
    public static int widgetTitle = R.id.widget_title;
    public static int widgetSubtitle = R.id.widget_subtitle;
    public static int photoOfTheDayDestination = R.id.remote_media_list_fragment;
}

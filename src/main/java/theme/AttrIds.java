package theme;

import de.obberix.myphotos.R;

/**
 * Theme attributes the code names directly; they take the values aapt gives them.
 */
public final class AttrIds {
    public static int contentLoadingProgressBarStyle = R.attr.contentLoadingProgressBarStyle;
    public static int datePickerTheme = R.attr.materialCalendarTheme;
}

/*
 * Holds color resource ids as public static ints, grouped by the screen they serve. The first
 * block holds literal numbers, and the rest take their values from the app's generated R class. No
 * field is final, so Java does not fold these values into callers as compile-time constants, and
 * each use reads the field's current value.
 */
package app.res;

public final class ColorIds {
    /**
     * Literal ids stay as written and do not follow the ids the resource build assigns. Each one
     * must still name a color in the packaged resources, or a lookup by it throws.
     */
    public static int COLOR_LOWER_A = 2131099673;
    public static int COLOR_LOWER_B = 2131099679;
    public static int COLOR_LOWER_C = 2131099684;
    public static int COLOR_LOWER_D = 2131099685;
    public static int COLOR_LOWER_E = 2131099687;
    public static int COLOR_LOWER_F = 2131099688;
    public static int COLOR_LOWER_G = 2131099690;
    public static int COLOR_LOWER_H = 2131099764;
    public static int COLOR_LOWER_I = 2131099774;
    public static int COLOR_LOWER_J = 2131099775;
    public static int COLOR_LOWER_K = 2131099777;
    public static int COLOR_LOWER_L = 2131099779;
    public static int COLOR_LOWER_M = 2131100461;
    public static int COLOR_LOWER_N = 2131100828;
    public static int COLOR_LOWER_O = 2131100831;
    public static int COLOR_LOWER_P = 2131100834;

    // Names the code uses, declared in src/main/res.
    public static int ICON_TINT_COLOR = R.color.icon_tint;

    // Albums: the overflow menu's icons.
    public static int ICON_TINT = R.color.icon_tint;

    // The share sheet.
    public static int changeOptionsText = R.color.share_sheet_change_options_text;
    /**
     * The share sheet cover's gradient uses three separate color resources, for the start, middle
     * and end.
     */
    public static int coverGradientStart = R.color.share_sheet_cover_gradient_start;
    public static int coverGradientMiddle = R.color.share_sheet_cover_gradient_middle;
    public static int coverGradientEnd = R.color.share_sheet_cover_gradient_end;
    public static int placeholderTint = R.color.share_sheet_placeholder_tint;
    public static int text_field_background = R.color.share_sheet_text_field_background;
    public static int subtitle_text = R.color.share_sheet_subtitle_text;
    /**
     * The switch gets separate resources for its active and inactive states and for its thumb.
     */
    public static int active = R.color.share_sheet_switch_active;
    public static int inactive = R.color.share_sheet_switch_inactive;
    public static int thumb = R.color.share_sheet_switch_thumb;
    // Event detail header
    public static int headerGradientTop = R.color.event_detail_header_gradient_top;
    /**
     * With headerGradientTop above, these give the event detail header a gradient of three
     * separate color resources.
     */
    public static int headerGradientMiddle = R.color.event_detail_header_gradient_middle;
    public static int headerGradientBottom = R.color.event_detail_header_gradient_bottom;
    // Face edit: the system bars over the face edit.
    public static int systemBar = R.color.face_edit_system_bar;
    // The dashboard tiles.
    public static int WHITE = R.color.dashboard_white;
    /**
     * gradientFirst to gradientThird give the dashboard tiles three separate color stops, each its
     * own resource.
     */
    public static int buttonContent = R.color.dashboard_button_content;
    public static int buttonText = R.color.dashboard_button_text;
    public static int gradientFirst = R.color.dashboard_gradient_first;
    public static int gradientSecond = R.color.dashboard_gradient_second;
    public static int gradientThird = R.color.dashboard_gradient_third;
    public static int owc_blue = R.color.dashboard_owc_blue;
    public static int textButtonContent = R.color.dashboard_text_button_content;
}

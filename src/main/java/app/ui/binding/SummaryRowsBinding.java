/*
 * Binds a LinearLayout with five TextViews and a divider View to public fields. bind checks six
 * IDs in a fixed order, each only after the previous was found, and remembers in missingViewId the
 * ID it is trying. A full match returns a binding around the cast root; the first miss throws a
 * NullPointerException naming that ID's resource.
 */
package app.ui.binding;

import app.res.ResIdsGroupTwo;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SummaryRowsBinding implements ViewBinding {
    /**
     * Five of the six children are TextViews, so which field a text view lands in depends only on
     * the ID bind read it from.
     */
    @NonNull public final TextView titleView;
    @NonNull public final TextView subtitleView;
    @NonNull public final TextView valueView;
    @NonNull public final View dividerView;
    @NonNull public final TextView captionView;
    @NonNull public final TextView footerView;
    @NonNull private final LinearLayout rootView;

    /**
     * Arguments arrive in lookup order. Since five parameters share the TextView type, a
     * misordered call in bind would compile and bind text views to the wrong fields.
     */
    private SummaryRowsBinding(@NonNull final LinearLayout rootView,
            @NonNull final TextView titleView,
            @NonNull final TextView subtitleView,
            @NonNull final TextView valueView,
            @NonNull final View dividerView,
            @NonNull final TextView captionView,
            @NonNull final TextView footerView) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.valueView = valueView;
        this.dividerView = dividerView;
        this.captionView = captionView;
        this.footerView = footerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The root must be a LinearLayout; other root types fail with ClassCastException only after
     * all lookups succeed.
     */
    @NonNull
    public static SummaryRowsBinding bind(@NonNull final View view) {
        final int titleViewId = ResIdsGroupTwo.R0;
        // ID of the last view looked up, reported if that view is missing
        int missingViewId = titleViewId;
        final TextView titleView = (TextView) ViewBindings.findChildViewById(view, titleViewId);
        if (titleView != null) {
            final int subtitleViewId = ResIdsGroupTwo.x1;
            missingViewId = subtitleViewId;
            final TextView subtitleView = (TextView) ViewBindings.findChildViewById(view, subtitleViewId);
            if (subtitleView != null) {
                final int valueViewId = ResIdsGroupTwo.C1;
                missingViewId = valueViewId;
                final TextView valueView = (TextView) ViewBindings.findChildViewById(view, valueViewId);
                if (valueView != null) {
                    // I2 appears in most bindings of this package, as a divider, an empty view or
                    // an image. Only the View type is required here.
                    final int dividerViewId = ResIdsGroupTwo.I2;
                    missingViewId = dividerViewId;
                    final View dividerView = ViewBindings.findChildViewById(view, dividerViewId);
                    if (dividerView != null) {
                        final int captionViewId = ResIdsGroupTwo.r3;
                        missingViewId = captionViewId;
                        final TextView captionView = (TextView) ViewBindings.findChildViewById(view, captionViewId);
                        if (captionView != null) {
                            final int footerViewId = ResIdsGroupTwo.G5;
                            missingViewId = footerViewId;
                            final TextView footerView = (TextView) ViewBindings.findChildViewById(view, footerViewId);
                            if (footerView != null) {
                                return new SummaryRowsBinding((LinearLayout) view,
                                        titleView,
                                        subtitleView,
                                        valueView,
                                        dividerView,
                                        captionView,
                                        footerView);
                            }
                        }
                    }
                }
            }
        }
        // Example: the title, subtitle and value are found but there is no view at I2.
        // missingViewId is I2, the message names it, and r3 and G5 are never searched.
        final String missingViewName = view.getResources().getResourceName(missingViewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingViewName));
    }

}

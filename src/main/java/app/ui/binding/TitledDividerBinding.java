/*
 * Binds a LinearLayout with a title TextView, a divider View and a second TextView, found in that
 * order by bind, which builds the binding only when all three exist.
 */
package app.ui.binding;

import app.res.ResIdsGroupTwo;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TitledDividerBinding implements ViewBinding {
    @NonNull public final TextView titleView;
    @NonNull public final View dividerView;
    @NonNull public final TextView subtitleView;
    @NonNull private final LinearLayout rootView;

    /**
     * titleView and subtitleView share a type, so their order in this call is what keeps them
     * apart.
     */
    private TitledDividerBinding(@NonNull final LinearLayout rootView,
            @NonNull final TextView titleView,
            @NonNull final View dividerView,
            @NonNull final TextView subtitleView) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.dividerView = dividerView;
        this.subtitleView = subtitleView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The root must be a LinearLayout, and it is cast only after the three lookups succeed.
     */
    @NonNull
    public static TitledDividerBinding bind(@NonNull final View view) {
        final int titleViewId = ResIdsGroupTwo.s;
        // ID of the last view looked up, reported if that view is missing
        int missingViewId = titleViewId;
        final TextView titleView = (TextView) ViewBindings.findChildViewById(view, titleViewId);
        if (titleView != null) {
            final int dividerViewId = ResIdsGroupTwo.I2;
            missingViewId = dividerViewId;
            final View dividerView = ViewBindings.findChildViewById(view, dividerViewId);
            if (dividerView != null) {
                // E6 is the label ID in ButtonRowBinding too. Each bind searches only the root it
                // is given.
                final int subtitleViewId = ResIdsGroupTwo.E6;
                missingViewId = subtitleViewId;
                final TextView subtitleView = (TextView) ViewBindings.findChildViewById(view, subtitleViewId);
                if (subtitleView != null) {
                    return new TitledDividerBinding((LinearLayout) view, titleView, dividerView,
                            subtitleView);
                }
            }
        }
        // Example: the title is found but there is no view at I2. missingViewId is I2, and the
        // subtitle at E6 is never looked up.
        final String missingViewName = view.getResources().getResourceName(missingViewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingViewName));
    }

}

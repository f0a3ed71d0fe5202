/*
 * Binds a header layout with a LinearLayout root and exposes its title, subtitle and divider as
 * typed fields. bind looks the three up in that order and throws at the first one missing.
 */
package app.ui.binding;

import app.res.ResIdsGroupTwo;

import bindingcore.BindingViews;
import bindingcore.LayoutBinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class HeaderBinding implements LayoutBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View divider;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final TextView titleView;

    private HeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView titleView,
        @NonNull TextView subtitleView, @NonNull View divider) {
        this.rootView = rootView;
        this.divider = divider;
        this.subtitleView = subtitleView;
        this.titleView = titleView;
    }

    @NonNull
    public static HeaderBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one leaves the block with its id.
        int id;
        missingId: {
            // The title and subtitle must be TextView instances or subclasses of it, otherwise the
            // cast throws.
            id = ResIdsGroupTwo.title;
            TextView titleView = (TextView) BindingViews.findChild(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = ResIdsGroupTwo.subtitle;
            TextView subtitleView = (TextView) BindingViews.findChild(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }

            id = ResIdsGroupTwo.divider;
            View divider = BindingViews.findChild(rootView, id);
            if (divider == null) {
                break missingId;
            }

            // rootView must itself be a LinearLayout; that is checked by the cast only after the
            // three children are found.
            return new HeaderBinding((LinearLayout) rootView, titleView, subtitleView, divider);
        }
        // id names whichever of the three lookups returned null first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

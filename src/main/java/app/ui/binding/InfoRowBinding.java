/*
 * Binds an information row with a LinearLayout root, giving typed access to a label, a value, a
 * hint and a divider. bind resolves the four children in a fixed order through
 * BindingViews.findChild and builds the holder only when all four are present.
 */
package app.ui.binding;

import app.res.ResIdsGroupTwo;

import bindingcore.BindingViews;
import bindingcore.LayoutBinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class InfoRowBinding implements LayoutBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View divider;

    @NonNull
    public final TextView hintView;

    @NonNull
    public final TextView labelView;

    @NonNull
    public final TextView valueView;

    private InfoRowBinding(@NonNull LinearLayout rootView, @NonNull TextView labelView,
        @NonNull View divider, @NonNull TextView valueView, @NonNull TextView hintView) {
        this.rootView = rootView;
        this.divider = divider;
        this.hintView = hintView;
        this.labelView = labelView;
        this.valueView = valueView;
    }

    @NonNull
    public static InfoRowBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one leaves the block with its id.
        int id;
        missingId: {
            // The label is found under the id named title, so a layout bound here must give its
            // label view that id.
            id = ResIdsGroupTwo.title;
            TextView labelView = (TextView) BindingViews.findChild(rootView, id);
            if (labelView == null) {
                break missingId;
            }

            // The divider is checked second, ahead of the value and hint views, which decides
            // which id is reported when several are missing.
            id = ResIdsGroupTwo.divider;
            View divider = BindingViews.findChild(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = ResIdsGroupTwo.valueView;
            TextView valueView = (TextView) BindingViews.findChild(rootView, id);
            if (valueView == null) {
                break missingId;
            }

            id = ResIdsGroupTwo.hintView;
            TextView hintView = (TextView) BindingViews.findChild(rootView, id);
            if (hintView == null) {
                break missingId;
            }

            // The root cast comes after the lookups, so a missing child is reported before a wrong
            // root class is detected.
            return new InfoRowBinding((LinearLayout) rootView, labelView, divider, valueView,
                hintView);
        }
        // Control reaches here only by a break, with id set to the first child that could not be
        // found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

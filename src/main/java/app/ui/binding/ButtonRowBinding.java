/*
 * Binds a LinearLayout row holding a MaterialButton, a plain View and a TextView to typed fields,
 * so callers reach those children without their own lookups. The static bind method finds each
 * child under the given root by ID, in a fixed order, and passes them with the root to the private
 * constructor. If any lookup fails, it throws and no binding is made.
 */
package app.ui.binding;

import app.res.ResIdsGroupTwo;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

public final class ButtonRowBinding implements ViewBinding {
    @NonNull public final MaterialButton actionButton;
    @NonNull public final View dividerView;
    @NonNull public final TextView labelView;
    @NonNull private final LinearLayout rootView;

    private ButtonRowBinding(@NonNull final LinearLayout rootView,
            @NonNull final MaterialButton actionButton,
            @NonNull final View dividerView,
            @NonNull final TextView labelView) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.dividerView = dividerView;
        this.labelView = labelView;
    }

    /**
     * Returns the same root bind received, typed LinearLayout because bind cast it.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Lookups run in the order button, divider, label, each only if the one before succeeded. The
     * root is cast to LinearLayout last, so a root of another type surfaces as ClassCastException
     * only after all three children are found.
     */
    @NonNull
    public static ButtonRowBinding bind(@NonNull final View view) {
        final int actionButtonId = ResIdsGroupTwo.p;
        // ID of the last view looked up, reported if that view is missing
        int missingViewId = actionButtonId;
        final MaterialButton actionButton = (MaterialButton) ViewBindings.findChildViewById(view, actionButtonId);
        if (actionButton != null) {
            final int dividerViewId = ResIdsGroupTwo.I2;
            missingViewId = dividerViewId;
            final View dividerView = ViewBindings.findChildViewById(view, dividerViewId);
            if (dividerView != null) {
                final int labelViewId = ResIdsGroupTwo.E6;
                missingViewId = labelViewId;
                final TextView labelView = (TextView) ViewBindings.findChildViewById(view, labelViewId);
                if (labelView != null) {
                    return new ButtonRowBinding((LinearLayout) view,
                            actionButton,
                            dividerView,
                            labelView);
                }
            }
        }
        // Example: the button is found but nothing sits at I2. missingViewId is left at I2, the
        // message names that resource, and E6 is never searched.
        final String missingViewName = view.getResources().getResourceName(missingViewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingViewName));
    }

}

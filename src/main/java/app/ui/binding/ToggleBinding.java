/*
 * Binds a toggle layout with a LinearLayout root holding two material buttons, a toggle group and
 * a divider. bind finds them through the androidx ViewBindings helper in a fixed order and throws
 * with the first missing id. getRoot returns the root it was built with, already typed as
 * LinearLayout.
 */
package app.ui.binding;

import app.res.ResIdsGroupTwo;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

public final class ToggleBinding implements ViewBinding {
    /**
     * Cast once in bind, so getRoot needs no cast on every call.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View divider;

    @NonNull
    public final MaterialButton firstButton;

    @NonNull
    public final MaterialButton secondButton;

    @NonNull
    public final MaterialButtonToggleGroup toggleGroup;

    private ToggleBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton firstButton,
        @NonNull View divider, @NonNull MaterialButton secondButton,
        @NonNull MaterialButtonToggleGroup toggleGroup) {
        this.rootView = rootView;
        this.divider = divider;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.toggleGroup = toggleGroup;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToggleBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one leaves the block with its id.
        int id;
        missingId: {
            id = ResIdsGroupTwo.firstButton;
            // The first button is looked up before the divider and the second button, so it is the
            // one named if all three are missing.
            MaterialButton firstButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            id = ResIdsGroupTwo.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = ResIdsGroupTwo.secondButton;
            MaterialButton secondButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            id = ResIdsGroupTwo.toggleGroup;
            // The toggle group is looked up last, so its id is reported only when every earlier
            // view was found.
            MaterialButtonToggleGroup toggleGroup = (MaterialButtonToggleGroup) ViewBindings.findChildViewById(rootView, id);
            if (toggleGroup == null) {
                break missingId;
            }

            // The root cast follows the lookups, so a non-LinearLayout root surfaces as a
            // ClassCastException, not as a missing-view error.
            return new ToggleBinding((LinearLayout) rootView, firstButton, divider, secondButton,
                toggleGroup);
        }
        // id holds the failing lookup's id, and getResourceName renders it as a resource name for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds a LinearLayout row of a divider View and a SwitchMaterial, matching SwitchRowBinding
 * except that the switch is sought under t5 instead of c4.
 */
package app.ui.binding;

import app.res.ResIdsGroupTwo;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;

public final class ToggleRowBinding implements ViewBinding {
    @NonNull public final View dividerView;
    @NonNull public final SwitchMaterial toggleSwitch;
    @NonNull private final LinearLayout rootView;

    private ToggleRowBinding(@NonNull final LinearLayout rootView,
            @NonNull final View dividerView,
            @NonNull final SwitchMaterial toggleSwitch) {
        this.rootView = rootView;
        this.dividerView = dividerView;
        this.toggleSwitch = toggleSwitch;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Looks up the divider before the switch, so a layout missing both reports I2. A
     * non-LinearLayout root throws ClassCastException at construction.
     */
    @NonNull
    public static ToggleRowBinding bind(@NonNull final View view) {
        final int dividerViewId = ResIdsGroupTwo.I2;
        // ID of the last view looked up, reported if that view is missing
        int missingViewId = dividerViewId;
        final View dividerView = ViewBindings.findChildViewById(view, dividerViewId);
        if (dividerView != null) {
            final int toggleSwitchId = ResIdsGroupTwo.t5;
            missingViewId = toggleSwitchId;
            final SwitchMaterial toggleSwitch = (SwitchMaterial) ViewBindings.findChildViewById(view, toggleSwitchId);
            if (toggleSwitch != null) {
                // Only reached with both views found, the condition that lets both public fields
                // be @NonNull.
                return new ToggleRowBinding((LinearLayout) view, dividerView, toggleSwitch);
            }
        }
        // missingViewId is I2 if the divider lookup failed and t5 if the switch lookup failed.
        // getResourceName throws Resources.NotFoundException for an ID without a name.
        final String missingViewName = view.getResources().getResourceName(missingViewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingViewName));
    }

}

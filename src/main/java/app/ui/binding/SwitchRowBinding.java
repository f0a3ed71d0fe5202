/*
 * Binds a LinearLayout row of a divider View and a SwitchMaterial, found by ID in bind, which
 * throws a NullPointerException naming the first ID it cannot find.
 */
package app.ui.binding;

import app.res.ResIdsGroupTwo;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;

public final class SwitchRowBinding implements ViewBinding {
    @NonNull public final View dividerView;
    @NonNull public final SwitchMaterial toggleSwitch;
    @NonNull private final LinearLayout rootView;

    private SwitchRowBinding(@NonNull final LinearLayout rootView,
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
     * The divider is looked up first, so a row missing both views reports I2. The root must be a
     * LinearLayout or the cast at construction throws ClassCastException.
     */
    @NonNull
    public static SwitchRowBinding bind(@NonNull final View view) {
        final int dividerViewId = ResIdsGroupTwo.I2;
        // ID of the last view looked up, reported if that view is missing
        int missingViewId = dividerViewId;
        final View dividerView = ViewBindings.findChildViewById(view, dividerViewId);
        if (dividerView != null) {
            // c4 is the switch ID here, while ToggleRowBinding binds the same two view types with
            // t5. A layout therefore suits only the binding whose ID it uses.
            final int toggleSwitchId = ResIdsGroupTwo.c4;
            missingViewId = toggleSwitchId;
            final SwitchMaterial toggleSwitch = (SwitchMaterial) ViewBindings.findChildViewById(view, toggleSwitchId);
            if (toggleSwitch != null) {
                return new SwitchRowBinding((LinearLayout) view, dividerView, toggleSwitch);
            }
        }
        // missingViewId is I2 if the divider lookup failed and c4 if the switch lookup failed.
        // getResourceName throws Resources.NotFoundException for an ID without a name.
        final String missingViewName = view.getResources().getResourceName(missingViewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingViewName));
    }

}

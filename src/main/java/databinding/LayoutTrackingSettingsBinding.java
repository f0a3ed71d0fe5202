/*
 * Binds the tracking settings layout, resolving its single required checkBox under a LinearLayout
 * root. Only bind exists: it throws a NullPointerException naming the ID when the check box is
 * absent, and it casts the root only after that.
 */
package databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obberix.myphotos.R;

/**
 * Binding for layout_tracking_settings: a LinearLayout root with the checkBox.
 */
public final class LayoutTrackingSettingsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CheckBox checkBox;

    private LayoutTrackingSettingsBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkBox) {
        this.rootView = rootView;
        this.checkBox = checkBox;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutTrackingSettingsBinding bind(@NonNull View rootView) {
        CheckBox checkBox = ViewBindings.findChildViewById(rootView, R.id.checkBox);
        if (checkBox == null) {
            // The resource name has the form package:id/checkBox.
            String missingId = rootView.getResources().getResourceName(R.id.checkBox);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // A root other than LinearLayout throws ClassCastException here, after the check box is
        // found.
        return new LayoutTrackingSettingsBinding((LinearLayout) rootView, checkBox);
    }
}

/*
 * Wraps the views of a confirmation sheet. inflate builds the layout and hands its root to bind,
 * which resolves three required children and stores them with the root in final fields. Callers
 * either inflate through this class or pass an already inflated root to bind. Either way, a
 * missing child stops construction with an exception.
 */
package de.obberix.myphotos.databinding;

import de.obberix.myphotos.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for a confirmation sheet: a hint, an icon and the label that confirms, all required.
 */
public final class DialogDeleteMediaBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView hintView;

    @NonNull
    public final View valueView;

    @NonNull
    public final TextView labelView;

    private DialogDeleteMediaBinding(@NonNull LinearLayout rootView, @NonNull TextView hintView,
            @NonNull View valueView, @NonNull TextView labelView) {
        this.rootView = rootView;
        this.hintView = hintView;
        this.valueView = valueView;
        this.labelView = labelView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogDeleteMediaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates against parent without attaching, so the root gets the parent's layout
        // parameters. Attaching happens separately below, and only when asked.
        View root = inflater.inflate(R.layout.dialog_delete_media, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks the children up in layout order and names the first missing one in the exception.
     */
    @NonNull
    public static DialogDeleteMediaBinding bind(@NonNull View rootView) {
        // id always holds the id being looked up, so after a break it still names the child that
        // was missing.
        int id;
        missingId: {
            id = R.id.hintView;
            TextView hintView = ViewBindings.findChildViewById(rootView, id);
            if (hintView == null) {
                break missingId;
            }

            id = R.id.valueView;
            View valueView = ViewBindings.findChildViewById(rootView, id);
            if (valueView == null) {
                break missingId;
            }

            id = R.id.labelView;
            TextView labelView = ViewBindings.findChildViewById(rootView, id);
            if (labelView == null) {
                break missingId;
            }

            // Reached only when all three lookups succeeded. The root must be a LinearLayout,
            // otherwise this cast throws ClassCastException.
            return new DialogDeleteMediaBinding((LinearLayout) rootView, hintView, valueView, labelView);
        }
        // Reached only through a break. For example, if valueView is absent, id is R.id.valueView
        // here and the message carries its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

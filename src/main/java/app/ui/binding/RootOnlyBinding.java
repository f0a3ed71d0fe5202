/*
 * Wraps a root ConstraintLayout with no child lookups, so bind never consults resource IDs.
 */
package app.ui.binding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import android.view.View;

/** Binding for a layout that consists only of its root {@link ConstraintLayout}. */
public final class RootOnlyBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    private RootOnlyBinding(@NonNull ConstraintLayout root) {
        this.root = root;
    }

    @NonNull
    public static RootOnlyBinding bind(@NonNull View rootView) {
        // The @NonNull annotation is not enforced at runtime, so this check is needed. Without it,
        // casting null would succeed and store a null root; with it, a null argument throws with
        // the message rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new RootOnlyBinding((ConstraintLayout) rootView);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}

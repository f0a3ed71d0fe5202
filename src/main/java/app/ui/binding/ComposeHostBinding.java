/*
 * Wraps an inflated layout whose root is a ConstraintLayout and exposes its ComposeView child,
 * found by the ResIdsGroupTwo.composeHostView ID. bind is the only way to create an instance,
 * since the constructor is private, and it fails fast when the child is absent.
 */
package app.ui.binding;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.View;

import app.res.ResIdsGroupTwo;

public final class ComposeHostBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ComposeView composeView;

    private ComposeHostBinding(@NonNull ConstraintLayout root, @NonNull ComposeView composeView) {
        this.root = root;
        this.composeView = composeView;
    }

    @NonNull
    public static ComposeHostBinding bind(@NonNull View view) {
        // The lookup uses composeHostView, not the composeView ID that ComposeOnlyBinding reads,
        // so the two bindings fit different layouts.
        int id = ResIdsGroupTwo.composeHostView;
        ComposeView composeView = ViewBindings.findChildViewById(view, id);
        if (composeView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(id));
        }
        return new ComposeHostBinding((ConstraintLayout) view, composeView);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}

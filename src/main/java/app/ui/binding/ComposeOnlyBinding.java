/*
 * Gives typed access to a layout's root ConstraintLayout and its single ComposeView through the
 * static bind method, the only entry point because the constructor is private.
 */
package app.ui.binding;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.View;

import app.res.ResIdsGroupTwo;

/**
 * Root ConstraintLayout holding a single {@link ComposeView}.
 */
public final class ComposeOnlyBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ComposeView composeView;

    private ComposeOnlyBinding(@NonNull ConstraintLayout root, @NonNull ComposeView composeView) {
        this.root = root;
        this.composeView = composeView;
    }

    @NonNull
    public static ComposeOnlyBinding bind(@NonNull View view) {
        int id = ResIdsGroupTwo.composeView;
        // The result type is inferred from the assignment, so a view with this ID that is not a
        // ComposeView fails with ClassCastException here instead of returning null.
        ComposeView composeView = ViewBindings.findChildViewById(view, id);
        if (composeView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(id));
        }
        return new ComposeOnlyBinding((ConstraintLayout) view, composeView);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}

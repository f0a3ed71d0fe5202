/*
 * Binds a ConstraintLayout root to one RecyclerView found under the listContent ID. bind either
 * returns a complete binding or throws.
 */
package app.ui.binding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.View;

import app.res.ResIdsGroupTwo;

/**
 * Mirrors list-only layouts.
 */
public final class ListOnlyBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final RecyclerView recyclerView;

    private ListOnlyBinding(@NonNull ConstraintLayout root, @NonNull RecyclerView recyclerView) {
        this.root = root;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static ListOnlyBinding bind(@NonNull View view) {
        int id = ResIdsGroupTwo.listContent;
        // ViewBindings.findChildViewById searches below the given view's children, so the root
        // itself is never matched even if it carries this ID. The RecyclerView type is enforced by
        // a cast at the assignment.
        RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(id));
        }
        return new ListOnlyBinding((ConstraintLayout) view, recyclerView);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}

/*
 * Pairs a ConstraintLayout root with one RecyclerView found under the recyclerContent ID, and can
 * be created only through bind.
 */
package app.ui.binding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.View;

import app.res.ResIdsGroupTwo;

public final class RecyclerBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final RecyclerView recyclerView;

    private RecyclerBinding(@NonNull ConstraintLayout root, @NonNull RecyclerView recyclerView) {
        this.root = root;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static RecyclerBinding bind(@NonNull View view) {
        // Same shape as ListOnlyBinding but with a different ID, so each binding fits only layouts
        // that use its own name for the list.
        int id = ResIdsGroupTwo.recyclerContent;
        RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(id));
        }
        // Reached only after the RecyclerView was found. The root cast then throws
        // ClassCastException for any root that is not a ConstraintLayout.
        return new RecyclerBinding((ConstraintLayout) view, recyclerView);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}

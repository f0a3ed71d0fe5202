/*
 * Gives typed access to a FastScrollerView and a RecyclerView under a ConstraintLayout root. bind
 * resolves them once, and they never change afterwards because every field is final.
 */
package app.ui.binding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.View;

import app.res.ResIdsGroupTwo;

import de.obberix.myphotos.feature.fastscroller.FastScrollerView;

/**
 * Mirrors fast-scroll list layouts.
 */
public final class FastScrollListBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final FastScrollerView fastScroller;

    @NonNull
    public final RecyclerView recyclerView;

    private FastScrollListBinding(
            @NonNull ConstraintLayout root,
            @NonNull FastScrollerView fastScroller,
            @NonNull RecyclerView recyclerView
    ) {
        this.root = root;
        this.fastScroller = fastScroller;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static FastScrollListBinding bind(@NonNull View view) {
        int id;
        // The fast scroller is checked first, so a layout missing both views reports the
        // fastScroller ID, not recyclerView.
        id = ResIdsGroupTwo.fastScroller;
        FastScrollerView fastScroller = ViewBindings.findChildViewById(view, id);
        if (fastScroller == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // Shares the recyclerView ID with ErrorFastScrollBinding and ErrorListBinding, whereas
        // ListOnlyBinding and RecyclerBinding read other IDs.
        id = ResIdsGroupTwo.recyclerView;
        RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // The cast to ConstraintLayout is unchecked until here. Any other root type throws
        // ClassCastException after both children were found.
        return new FastScrollListBinding((ConstraintLayout) view, fastScroller, recyclerView);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}

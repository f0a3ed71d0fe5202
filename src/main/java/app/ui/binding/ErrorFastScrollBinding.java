/*
 * Turns an inflated view tree into a typed holder of six required child views plus the
 * ConstraintLayout root. bind looks up each child by a ResIdsGroupTwo ID in a fixed order and
 * throws on the first one it cannot find, so a layout missing several IDs reports only the
 * earliest. Callers then use the public fields directly and call getRoot for the hierarchy itself.
 */
package app.ui.binding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.View;

import app.res.ResIdsGroupTwo;

import com.google.android.material.tabs.TabLayout;

import de.obberix.myphotos.common.ContentLoadingProgressBar;
import de.obberix.myphotos.common.error.ErrorCardView;
import de.obberix.myphotos.feature.fastscroller.FastScrollerView;

/**
 * Mirrors a layout that combines {@link ErrorCardView}, tabs, a {@link SwipeRefreshLayout},
 * progress indicator and fast-scrolling {@link RecyclerView}.
 */
public final class ErrorFastScrollBinding implements ViewBinding {

    /**
     * Kept private and exposed through getRoot, which narrows the View return type of ViewBinding
     * to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ErrorCardView errorCard;

    @NonNull
    public final FastScrollerView fastScroller;

    /**
     * Comes from the fastScrollProgressBar ID. The other bindings here read their
     * ContentLoadingProgressBar from different IDs, so these layouts are not interchangeable.
     */
    @NonNull
    public final ContentLoadingProgressBar progressBar;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    @NonNull
    public final TabLayout tabs;

    private ErrorFastScrollBinding(
            @NonNull ConstraintLayout root,
            @NonNull ErrorCardView errorCard,
            @NonNull FastScrollerView fastScroller,
            @NonNull ContentLoadingProgressBar progressBar,
            @NonNull RecyclerView recyclerView,
            @NonNull SwipeRefreshLayout swipeRefresh,
            @NonNull TabLayout tabs
    ) {
        this.root = root;
        this.errorCard = errorCard;
        this.fastScroller = fastScroller;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
        this.tabs = tabs;
    }

    @NonNull
    public static ErrorFastScrollBinding bind(@NonNull View view) {
        // One reused id variable lets each failure message name exactly the resource being looked
        // up when that lookup failed.
        int id;
        id = ResIdsGroupTwo.errorCard;
        ErrorCardView errorCard = ViewBindings.findChildViewById(view, id);
        if (errorCard == null) {
            // getResourceName turns the integer ID into its package:type/entry name for the
            // message. If the ID is not a known resource, it throws Resources.NotFoundException
            // instead.
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ResIdsGroupTwo.fastScroller;
        FastScrollerView fastScroller = ViewBindings.findChildViewById(view, id);
        if (fastScroller == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ResIdsGroupTwo.fastScrollProgressBar;
        ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(view, id);
        if (progressBar == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // The recyclerView and swipeRefresh IDs are also read by ErrorListBinding, and
        // fastScroller and tabs by LoadingListBinding, so renaming one of them in a layout affects
        // every binding that shares it.
        id = ResIdsGroupTwo.recyclerView;
        RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ResIdsGroupTwo.swipeRefresh;
        SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(view, id);
        if (swipeRefresh == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ResIdsGroupTwo.tabs;
        TabLayout tabs = ViewBindings.findChildViewById(view, id);
        if (tabs == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // The root is cast only after every child is found. A root that is not a ConstraintLayout
        // throws ClassCastException at this point.
        return new ErrorFastScrollBinding(
                (ConstraintLayout) view,
                errorCard,
                fastScroller,
                progressBar,
                recyclerView,
                swipeRefresh,
                tabs);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}

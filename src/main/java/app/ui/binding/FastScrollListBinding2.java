/*
 * Collects the views of a list screen rooted in a ConstraintLayout into typed final fields: an
 * error card, a fast scroller, two progress views, a RecyclerView and a swipe-refresh container.
 * The only way to get an instance is the static bind method, which looks up each child id in a
 * fixed order and passes every match to the private constructor. There is no inflate method, so
 * callers must hand bind a view tree that already exists.
 */
package app.ui.binding;

import app.res.ResIdsGroupTwo;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import de.obberix.myphotos.common.ContentLoadingProgressBar;
import de.obberix.myphotos.common.error.ErrorCardView;
import de.obberix.myphotos.feature.fastscroller.FastScrollerView;

public final class FastScrollListBinding2 implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ErrorCardView errorCard;

    @NonNull
    public final FastScrollerView fastScroller;

    @NonNull
    public final ContentLoadingProgressBar progressBar;

    @NonNull
    public final LinearProgressIndicator progressIndicator;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    private FastScrollListBinding2(@NonNull ConstraintLayout rootView, @NonNull ErrorCardView errorCard, @NonNull FastScrollerView fastScroller, @NonNull ContentLoadingProgressBar progressBar, @NonNull LinearProgressIndicator progressIndicator, @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefresh) {
        this.rootView = rootView;
        this.errorCard = errorCard;
        this.fastScroller = fastScroller;
        this.progressBar = progressBar;
        this.progressIndicator = progressIndicator;
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FastScrollListBinding2 bind(@NonNull View rootView) {
        // Updated before each lookup, so that when the labelled block is left early it still holds
        // the id of the first view that was not found.
        int id;
        missingId: {
            id = ResIdsGroupTwo.errorCard;
            // findChildViewById searches the descendants of rootView but not rootView itself, and
            // returns null if rootView is not a ViewGroup; the result is cast to the declared type
            // on assignment, so a view with this id but another class throws ClassCastException
            // here.
            ErrorCardView errorCard = ViewBindings.findChildViewById(rootView, id);
            if (errorCard != null) {
                id = ResIdsGroupTwo.fastScroller;
                FastScrollerView fastScroller = ViewBindings.findChildViewById(rootView, id);
                if (fastScroller != null) {
                    id = ResIdsGroupTwo.listProgressBar;
                    ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
                    if (progressBar != null) {
                        id = ResIdsGroupTwo.progressIndicator;
                        LinearProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
                        if (progressIndicator != null) {
                            id = ResIdsGroupTwo.recyclerView;
                            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                            if (recyclerView != null) {
                                id = ResIdsGroupTwo.swipeRefresh;
                                SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
                                if (swipeRefresh != null) {
                                    // The root cast runs only after all six lookups succeed, so a
                                    // root of another type fails with ClassCastException, not with
                                    // the missing-view error.
                                    return new FastScrollListBinding2((ConstraintLayout) rootView, errorCard, fastScroller, progressBar, progressIndicator, recyclerView, swipeRefresh);
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if the progress indicator is absent, control leaves the block with id equal
        // to ResIdsGroupTwo.progressIndicator, and getResourceName turns it into the
        // package:type/entry name shown in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

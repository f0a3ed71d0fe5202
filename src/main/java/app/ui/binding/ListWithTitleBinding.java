/*
 * Binds the views of a titled list screen, rooted in a ConstraintLayout, to typed final fields: a
 * title, an error card, a fast scroller, a progress bar, a RecyclerView, an action button and a
 * swipe-refresh container. bind checks the seven ids in order, title first, and builds the binding
 * only when every one is found; otherwise it throws with the name of the first id that was
 * missing. Instances come only from bind, and there is no inflate method, so the view tree must
 * exist beforehand.
 */
package app.ui.binding;

import app.res.ResIdsGroupTwo;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obberix.myphotos.common.ContentLoadingProgressBar;
import de.obberix.myphotos.common.error.ErrorCardView;
import de.obberix.myphotos.feature.fastscroller.FastScrollerView;

public final class ListWithTitleBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ErrorCardView errorCard;

    @NonNull
    public final FastScrollerView fastScroller;

    @NonNull
    public final ContentLoadingProgressBar progressBar;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final Button actionButton;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    /**
     * Declared last among the fields but passed second to the constructor, so the call in bind
     * must keep that parameter order.
     */
    @NonNull
    public final TextView titleText;

    private ListWithTitleBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText, @NonNull ErrorCardView errorCard, @NonNull FastScrollerView fastScroller, @NonNull ContentLoadingProgressBar progressBar, @NonNull RecyclerView recyclerView, @NonNull Button actionButton, @NonNull SwipeRefreshLayout swipeRefresh) {
        this.rootView = rootView;
        this.errorCard = errorCard;
        this.fastScroller = fastScroller;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.actionButton = actionButton;
        this.swipeRefresh = swipeRefresh;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListWithTitleBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up; after an early exit from the labelled block it names the
        // view that was missing.
        int id;
        missingId: {
            id = ResIdsGroupTwo.listTitle;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText != null) {
                id = ResIdsGroupTwo.errorCard;
                ErrorCardView errorCard = ViewBindings.findChildViewById(rootView, id);
                if (errorCard != null) {
                    id = ResIdsGroupTwo.fastScroller;
                    FastScrollerView fastScroller = ViewBindings.findChildViewById(rootView, id);
                    if (fastScroller != null) {
                        id = ResIdsGroupTwo.listProgressBar;
                        ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
                        if (progressBar != null) {
                            id = ResIdsGroupTwo.recyclerView;
                            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                            if (recyclerView != null) {
                                id = ResIdsGroupTwo.listActionButton;
                                // Typed as Button, so any view with this id that extends Button,
                                // such as a MaterialButton, passes the cast, while a view of
                                // another class throws ClassCastException.
                                Button actionButton = ViewBindings.findChildViewById(rootView, id);
                                if (actionButton != null) {
                                    id = ResIdsGroupTwo.swipeRefresh;
                                    SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
                                    if (swipeRefresh != null) {
                                        return new ListWithTitleBinding((ConstraintLayout) rootView, titleText, errorCard, fastScroller, progressBar, recyclerView, actionButton, swipeRefresh);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // If, say, the title is missing, this runs before any other lookup has been made, and the
        // message names ResIdsGroupTwo.listTitle in package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Holds the views of a search list screen rooted in a ConstraintLayout: an error card, a content
 * frame, a RecyclerView, a card and the AppCompat SearchView. bind resolves the five ids in a
 * fixed order and builds the binding only if each is found; the first missing id ends the search
 * and is reported in a NullPointerException.
 */
package app.ui.binding;

import app.res.ResIdsGroupTwo;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obberix.myphotos.common.error.ErrorCardView;

public final class SearchListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ErrorCardView errorCard;

    @NonNull
    public final FrameLayout contentFrame;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final CardView cardView;

    /**
     * This is the AppCompat SearchView, not android.widget.SearchView; a platform SearchView with
     * this id would fail the cast in bind.
     */
    @NonNull
    public final SearchView searchView;

    private SearchListBinding(@NonNull ConstraintLayout rootView, @NonNull ErrorCardView errorCard, @NonNull FrameLayout contentFrame, @NonNull RecyclerView recyclerView, @NonNull CardView cardView, @NonNull SearchView searchView) {
        this.rootView = rootView;
        this.errorCard = errorCard;
        this.contentFrame = contentFrame;
        this.recyclerView = recyclerView;
        this.cardView = cardView;
        this.searchView = searchView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ResIdsGroupTwo.errorCard;
            ErrorCardView errorCard = ViewBindings.findChildViewById(rootView, id);
            if (errorCard != null) {
                id = ResIdsGroupTwo.contentFrame;
                FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
                if (contentFrame != null) {
                    id = ResIdsGroupTwo.recyclerView;
                    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                    if (recyclerView != null) {
                        id = ResIdsGroupTwo.searchCard;
                        // The card is found through the searchCard id, not the cardView id that
                        // the PIN and sign-in bindings use.
                        CardView cardView = ViewBindings.findChildViewById(rootView, id);
                        if (cardView != null) {
                            id = ResIdsGroupTwo.searchView;
                            SearchView searchView = ViewBindings.findChildViewById(rootView, id);
                            if (searchView != null) {
                                // Reached only with all five views non-null; the root is then cast
                                // to ConstraintLayout.
                                return new SearchListBinding((ConstraintLayout) rootView, errorCard, contentFrame, recyclerView, cardView, searchView);
                            }
                        }
                    }
                }
            }
        }
        // If the content frame is missing, for instance, id still holds
        // ResIdsGroupTwo.contentFrame, and that name ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Holds the ConstraintLayout root of a list screen together with five required children: a label,
 * an ErrorCardView, a ContentLoadingProgressBar, a RecyclerView and a SwipeRefreshLayout. bind
 * resolves them in field order from ResIdsGroupTwo IDs and builds the instance only when all are
 * present, so every public field is non-null after construction.
 */
package app.ui.binding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.View;
import android.widget.TextView;

import app.res.ResIdsGroupTwo;

import de.obberix.myphotos.common.ContentLoadingProgressBar;
import de.obberix.myphotos.common.error.ErrorCardView;

public final class ErrorListBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    /**
     * Filled from the listLabel ID, which LoadingListBinding also reads into its own textView.
     */
    @NonNull
    public final TextView textView;

    @NonNull
    public final ErrorCardView errorCard;

    @NonNull
    public final ContentLoadingProgressBar progressBar;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    private ErrorListBinding(
            @NonNull ConstraintLayout root,
            @NonNull TextView textView,
            @NonNull ErrorCardView errorCard,
            @NonNull ContentLoadingProgressBar progressBar,
            @NonNull RecyclerView recyclerView,
            @NonNull SwipeRefreshLayout swipeRefresh
    ) {
        this.root = root;
        this.textView = textView;
        this.errorCard = errorCard;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
    }

    @NonNull
    public static ErrorListBinding bind(@NonNull View view) {
        int id;
        // The first child not found ends the method with NullPointerException, so no partially
        // filled binding is ever returned.
        id = ResIdsGroupTwo.listLabel;
        TextView textView = ViewBindings.findChildViewById(view, id);
        if (textView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ResIdsGroupTwo.errorCard;
        ErrorCardView errorCard = ViewBindings.findChildViewById(view, id);
        if (errorCard == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // The progress bar comes from listProgressBar here, unlike the loadingProgressBar and
        // fastScrollProgressBar IDs used by the other list bindings.
        id = ResIdsGroupTwo.listProgressBar;
        ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(view, id);
        if (progressBar == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // Nothing ties the RecyclerView to the SwipeRefreshLayout. Each is found on its own
        // anywhere below the root's children, so this code does not require any particular
        // nesting.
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

        // A root that is not a ConstraintLayout fails with ClassCastException here, after all five
        // lookups have succeeded.
        return new ErrorListBinding(
                (ConstraintLayout) view,
                textView,
                errorCard,
                progressBar,
                recyclerView,
                swipeRefresh);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}

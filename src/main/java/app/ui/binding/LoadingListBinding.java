/*
 * Collects seven required views of a list screen under its ConstraintLayout root: a
 * ContentLoadingProgressBar, a label, an ErrorCardView, a RecyclerView, a FastScrollerView, a
 * CircularProgressIndicator and a TabLayout. bind resolves them one at a time from ResIdsGroupTwo
 * IDs and stops at the first missing one with a NullPointerException naming that resource. It
 * constructs the binding only after that, so callers never see a half-filled instance. The two
 * progress views come from separate IDs and are independent fields.
 */
package app.ui.binding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.View;
import android.widget.TextView;

import app.res.ResIdsGroupTwo;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.tabs.TabLayout;

import de.obberix.myphotos.common.ContentLoadingProgressBar;
import de.obberix.myphotos.common.error.ErrorCardView;
import de.obberix.myphotos.feature.fastscroller.FastScrollerView;

public final class LoadingListBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    /**
     * Read from loadingProgressBar, separate from the progressIndicator field below.
     */
    @NonNull
    public final ContentLoadingProgressBar progressBar;

    @NonNull
    public final TextView textView;

    @NonNull
    public final ErrorCardView errorCard;

    /**
     * Unlike the other list bindings, the RecyclerView here comes from the loadingList ID, not
     * recyclerView.
     */
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final FastScrollerView fastScroller;

    @NonNull
    public final CircularProgressIndicator progressIndicator;

    @NonNull
    public final TabLayout tabs;

    private LoadingListBinding(
            @NonNull ConstraintLayout root,
            @NonNull ContentLoadingProgressBar progressBar,
            @NonNull TextView textView,
            @NonNull ErrorCardView errorCard,
            @NonNull RecyclerView recyclerView,
            @NonNull FastScrollerView fastScroller,
            @NonNull CircularProgressIndicator progressIndicator,
            @NonNull TabLayout tabs
    ) {
        this.root = root;
        this.progressBar = progressBar;
        this.textView = textView;
        this.errorCard = errorCard;
        this.recyclerView = recyclerView;
        this.fastScroller = fastScroller;
        this.progressIndicator = progressIndicator;
        this.tabs = tabs;
    }

    @NonNull
    public static LoadingListBinding bind(@NonNull View view) {
        // id is reassigned before each lookup so the thrown message always names the resource just
        // searched for.
        int id;
        id = ResIdsGroupTwo.loadingProgressBar;
        ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(view, id);
        if (progressBar == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // The listLabel ID is shared with ErrorListBinding, so both bindings expect a TextView
        // under that name.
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

        id = ResIdsGroupTwo.loadingList;
        RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // The fast scroller is looked up after the list, so when both are missing the error names
        // loadingList.
        id = ResIdsGroupTwo.fastScroller;
        FastScrollerView fastScroller = ViewBindings.findChildViewById(view, id);
        if (fastScroller == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // LoginFormBinding types the same progressIndicator ID as a ContentLoadingProgressBar. A
        // layout therefore fits only the binding whose expected type matches the view it holds
        // there, and a mismatch throws ClassCastException on this assignment.
        id = ResIdsGroupTwo.progressIndicator;
        CircularProgressIndicator progressIndicator = ViewBindings.findChildViewById(view, id);
        if (progressIndicator == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ResIdsGroupTwo.tabs;
        TabLayout tabs = ViewBindings.findChildViewById(view, id);
        if (tabs == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // The root is cast last, so a root that is not a ConstraintLayout throws
        // ClassCastException only after all seven children were located.
        return new LoadingListBinding(
                (ConstraintLayout) view,
                progressBar,
                textView,
                errorCard,
                recyclerView,
                fastScroller,
                progressIndicator,
                tabs);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}

/*
 * Binds a ConstraintLayout root holding a ContentLoadingProgressBar, two FragmentContainerView
 * hosts and a Button. bind resolves them in that order from ResIdsGroupTwo IDs and throws a
 * NullPointerException naming the first ID it cannot find, so a returned binding has every field
 * set. The binding holds references only and adds no fragments to either container.
 */
package app.ui.binding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.View;
import android.widget.Button;

import app.res.ResIdsGroupTwo;

import de.obberix.myphotos.common.ContentLoadingProgressBar;

public final class ProgressPagerBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ContentLoadingProgressBar progressBar;

    /**
     * primaryContainer and secondaryContainer share a type, so only their IDs tell them apart, and
     * swapping the IDs in a layout would silently swap the fields.
     */
    @NonNull
    public final FragmentContainerView primaryContainer;

    @NonNull
    public final FragmentContainerView secondaryContainer;

    @NonNull
    public final Button actionButton;

    private ProgressPagerBinding(
            @NonNull ConstraintLayout root,
            @NonNull ContentLoadingProgressBar progressBar,
            @NonNull FragmentContainerView primaryContainer,
            @NonNull FragmentContainerView secondaryContainer,
            @NonNull Button actionButton
    ) {
        this.root = root;
        this.progressBar = progressBar;
        this.primaryContainer = primaryContainer;
        this.secondaryContainer = secondaryContainer;
        this.actionButton = actionButton;
    }

    @NonNull
    public static ProgressPagerBinding bind(@NonNull View view) {
        // id gets its first value here and is reassigned for each later lookup, keeping each error
        // message tied to the current ID.
        int id = ResIdsGroupTwo.pagerProgressBar;
        ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(view, id);
        if (progressBar == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ResIdsGroupTwo.primaryContainer;
        FragmentContainerView primaryContainer = ViewBindings.findChildViewById(view, id);
        if (primaryContainer == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ResIdsGroupTwo.secondaryContainer;
        FragmentContainerView secondaryContainer = ViewBindings.findChildViewById(view, id);
        if (secondaryContainer == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ResIdsGroupTwo.actionButton;
        // Typed as android.widget.Button, so any Button subclass in the layout, such as a material
        // button, satisfies this cast.
        Button actionButton = ViewBindings.findChildViewById(view, id);
        if (actionButton == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // The root cast runs last and throws ClassCastException if the root is not a
        // ConstraintLayout.
        return new ProgressPagerBinding(
                (ConstraintLayout) view, progressBar, primaryContainer, secondaryContainer, actionButton);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}

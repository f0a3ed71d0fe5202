/*
 * Wraps a ConstraintLayout whose one required child is a ComposeView, giving typed access to both
 * through bind and getRoot.
 */
package app.ui.binding;

import app.res.ResIdsGroupTwo;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ComposeHostBinding2 implements ViewBinding {
    @NonNull public final ComposeView composeView;
    @NonNull private final ConstraintLayout rootView;

    private ComposeHostBinding2(@NonNull final ConstraintLayout rootView,
            @NonNull final ComposeView composeView) {
        this.rootView = rootView;
        this.composeView = composeView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Finds the ComposeView under the given root. The root must be a ConstraintLayout or the cast
     * throws ClassCastException.
     */
    @NonNull
    public static ComposeHostBinding2 bind(@NonNull final View view) {
        final int composeViewId = ResIdsGroupTwo.a;
        final ComposeView composeView = (ComposeView) ViewBindings.findChildViewById(view, composeViewId);
        if (composeView != null) {
            return new ComposeHostBinding2((ConstraintLayout) view, composeView);
        }
        // With a single lookup, the only ID that can be missing is the ComposeView's, so no
        // running tracker is needed.
        final int missingViewId = composeViewId;
        final String missingViewName = view.getResources().getResourceName(missingViewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingViewName));
    }

}

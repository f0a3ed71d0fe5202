/*
 * Binds a LinearLayout row holding a ComposeView and a plain View, looking both up once in bind
 * and keeping them in final fields for the caller.
 */
package app.ui.binding;

import app.res.ResIdsGroupTwo;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ComposeRowBinding implements ViewBinding {
    @NonNull public final ComposeView composeView;
    @NonNull public final View dividerView;
    @NonNull private final LinearLayout rootView;

    private ComposeRowBinding(@NonNull final LinearLayout rootView,
            @NonNull final ComposeView composeView,
            @NonNull final View dividerView) {
        this.rootView = rootView;
        this.composeView = composeView;
        this.dividerView = dividerView;
    }

    /**
     * Returns the root passed to bind.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Looks up the ComposeView first and the divider only if it was found, so a row missing both
     * reports only the ComposeView.
     */
    @NonNull
    public static ComposeRowBinding bind(@NonNull final View view) {
        final int composeViewId = ResIdsGroupTwo.j2;
        // ID of the last view looked up, reported if that view is missing
        int missingViewId = composeViewId;
        final ComposeView composeView = (ComposeView) ViewBindings.findChildViewById(view, composeViewId);
        if (composeView != null) {
            final int dividerViewId = ResIdsGroupTwo.I2;
            missingViewId = dividerViewId;
            final View dividerView = ViewBindings.findChildViewById(view, dividerViewId);
            if (dividerView != null) {
                return new ComposeRowBinding((LinearLayout) view, composeView, dividerView);
            }
        }
        // missingViewId still holds j2 if the ComposeView lookup failed, or I2 if the divider
        // lookup failed. That ID's resource name goes into the NullPointerException message.
        final String missingViewName = view.getResources().getResourceName(missingViewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingViewName));
    }

}

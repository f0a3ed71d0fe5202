/*
 * Binds a LinearLayout row of a title TextView, a divider View, a ProgressBar and a
 * MaterialButton. bind looks them up in that order, each after the previous succeeded. It either
 * builds the binding from the cast root or throws a NullPointerException naming the first ID it
 * could not find.
 */
package app.ui.binding;

import app.res.ResIdsGroupTwo;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

public final class ProgressRowBinding implements ViewBinding {
    @NonNull public final TextView titleView;
    @NonNull public final View dividerView;
    /**
     * Typed as the framework ProgressBar, so any ProgressBar subclass at this ID is accepted.
     */
    @NonNull public final ProgressBar progressBar;
    @NonNull public final MaterialButton actionButton;
    @NonNull private final LinearLayout rootView;

    private ProgressRowBinding(@NonNull final LinearLayout rootView,
            @NonNull final TextView titleView,
            @NonNull final View dividerView,
            @NonNull final ProgressBar progressBar,
            @NonNull final MaterialButton actionButton) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.dividerView = dividerView;
        this.progressBar = progressBar;
        this.actionButton = actionButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The root must be a LinearLayout, and the cast runs only after all four lookups succeed.
     */
    @NonNull
    public static ProgressRowBinding bind(@NonNull final View view) {
        final int titleViewId = ResIdsGroupTwo.V1;
        // ID of the last view looked up, reported if that view is missing
        int missingViewId = titleViewId;
        final TextView titleView = (TextView) ViewBindings.findChildViewById(view, titleViewId);
        if (titleView != null) {
            final int dividerViewId = ResIdsGroupTwo.I2;
            missingViewId = dividerViewId;
            final View dividerView = ViewBindings.findChildViewById(view, dividerViewId);
            if (dividerView != null) {
                // V4 is also the progress bar ID in EditProfileBinding, where the view must be the
                // imported ContentLoadingProgressBar. Here a plain ProgressBar suffices.
                final int progressBarId = ResIdsGroupTwo.V4;
                missingViewId = progressBarId;
                final ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, progressBarId);
                if (progressBar != null) {
                    // The button is looked up last, so a row missing both the progress bar and the
                    // button reports only V4.
                    final int actionButtonId = ResIdsGroupTwo.q7;
                    missingViewId = actionButtonId;
                    final MaterialButton actionButton = (MaterialButton) ViewBindings.findChildViewById(view, actionButtonId);
                    if (actionButton != null) {
                        return new ProgressRowBinding((LinearLayout) view,
                                titleView,
                                dividerView,
                                progressBar,
                                actionButton);
                    }
                }
            }
        }
        // Example: the title and divider are found but there is no view at V4. missingViewId is V4
        // and the message names its resource.
        final String missingViewName = view.getResources().getResourceName(missingViewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingViewName));
    }

}

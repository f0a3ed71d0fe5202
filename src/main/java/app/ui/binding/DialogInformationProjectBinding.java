/*
 * Wraps the project-information sheet: eight text rows and the two LinearLayout columns that hold
 * them. The static bind searches the inflated root for each view in a fixed order, stops at the
 * first one missing, and builds the binding only when all ten are found.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obberix.myphotos.R;

/**
 * Binding for dialog_information_project: the project information sheet's rows.
 */
public final class DialogInformationProjectBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final TextView isoView;
    @NonNull public final TextView lensView;
    @NonNull public final TextView dateView;
    @NonNull public final TextView titleView;
    @NonNull public final TextView cameraView;
    @NonNull public final LinearLayout leftColumn;
    @NonNull public final LinearLayout rightColumn;
    @NonNull public final TextView shutterView;
    @NonNull public final TextView apertureView;
    @NonNull public final TextView sizeView;

    private DialogInformationProjectBinding(@NonNull LinearLayout rootView, @NonNull TextView isoView, @NonNull TextView lensView, @NonNull TextView dateView, @NonNull TextView titleView, @NonNull TextView cameraView, @NonNull LinearLayout leftColumn, @NonNull LinearLayout rightColumn, @NonNull TextView shutterView, @NonNull TextView apertureView, @NonNull TextView sizeView) {
        this.rootView = rootView;
        this.isoView = isoView;
        this.lensView = lensView;
        this.dateView = dateView;
        this.titleView = titleView;
        this.cameraView = cameraView;
        this.leftColumn = leftColumn;
        this.rightColumn = rightColumn;
        this.shutterView = shutterView;
        this.apertureView = apertureView;
        this.sizeView = sizeView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * This only builds the exception and does not throw it. The caller writes throw itself, so the
     * compiler can see that bind never goes on past a failed lookup.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static DialogInformationProjectBinding bind(@NonNull View rootView) {
        // The lookups run in the order of the constructor's parameters, and each one throws at
        // once. Because of that, the first missing id is the one reported and the views after it
        // are never searched.
        int id;
        id = R.id.isoView;
        TextView isoView = ViewBindings.findChildViewById(rootView, id);
        if (isoView == null) {
            throw missing(rootView, id);
        }
        id = R.id.lensView;
        TextView lensView = ViewBindings.findChildViewById(rootView, id);
        if (lensView == null) {
            throw missing(rootView, id);
        }
        id = R.id.dateView;
        TextView dateView = ViewBindings.findChildViewById(rootView, id);
        if (dateView == null) {
            throw missing(rootView, id);
        }
        id = R.id.titleView;
        TextView titleView = ViewBindings.findChildViewById(rootView, id);
        if (titleView == null) {
            throw missing(rootView, id);
        }
        id = R.id.cameraView;
        TextView cameraView = ViewBindings.findChildViewById(rootView, id);
        if (cameraView == null) {
            throw missing(rootView, id);
        }
        id = R.id.leftColumn;
        // The two columns are searched as LinearLayout. If a view of another type carries this id,
        // the assignment fails with a ClassCastException instead of the missing-view exception.
        LinearLayout leftColumn = ViewBindings.findChildViewById(rootView, id);
        if (leftColumn == null) {
            throw missing(rootView, id);
        }
        id = R.id.rightColumn;
        LinearLayout rightColumn = ViewBindings.findChildViewById(rootView, id);
        if (rightColumn == null) {
            throw missing(rootView, id);
        }
        id = R.id.shutterView;
        TextView shutterView = ViewBindings.findChildViewById(rootView, id);
        if (shutterView == null) {
            throw missing(rootView, id);
        }
        id = R.id.apertureView;
        TextView apertureView = ViewBindings.findChildViewById(rootView, id);
        if (apertureView == null) {
            throw missing(rootView, id);
        }
        id = R.id.sizeView;
        TextView sizeView = ViewBindings.findChildViewById(rootView, id);
        if (sizeView == null) {
            throw missing(rootView, id);
        }
        // This is reached only after all ten checks pass. The root must itself be a LinearLayout
        // for the cast to succeed.
        return new DialogInformationProjectBinding((LinearLayout) rootView, isoView, lensView, dateView, titleView, cameraView, leftColumn, rightColumn, shutterView, apertureView, sizeView);
    }
}

/*
 * bind looks up seven required children by ResIdsGroupTwo ID in a fixed order and throws on the
 * first one missing. A returned binding therefore always holds all of them plus the
 * ConstraintLayout root. The binding only stores references and never reads text or changes any
 * view's state.
 */
package app.ui.binding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.View;
import android.widget.TextView;

import app.res.ResIdsGroupTwo;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.obberix.myphotos.common.ContentLoadingProgressBar;
import de.obberix.myphotos.common.error.ErrorCardView;

/**
 * Mirrors a form layout: {@link ErrorCardView}, barrier, label, text field, progress, button.
 */
public final class LoginFormBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ErrorCardView errorCard;

    /**
     * A Barrier is a ConstraintLayout helper, not a visible widget, yet it is still required here:
     * removing it from the layout makes bind throw.
     */
    @NonNull
    public final Barrier barrier;

    @NonNull
    public final TextView textView;

    /**
     * editText and inputLayout are found separately by their own IDs, and nothing here checks that
     * one sits inside the other.
     */
    @NonNull
    public final TextInputEditText editText;

    @NonNull
    public final TextInputLayout inputLayout;

    @NonNull
    public final ContentLoadingProgressBar progressBar;

    @NonNull
    public final MaterialButton submitButton;

    private LoginFormBinding(
            @NonNull ConstraintLayout root,
            @NonNull ErrorCardView errorCard,
            @NonNull Barrier barrier,
            @NonNull TextView textView,
            @NonNull TextInputEditText editText,
            @NonNull TextInputLayout inputLayout,
            @NonNull ContentLoadingProgressBar progressBar,
            @NonNull MaterialButton submitButton
    ) {
        this.root = root;
        this.errorCard = errorCard;
        this.barrier = barrier;
        this.textView = textView;
        this.editText = editText;
        this.inputLayout = inputLayout;
        this.progressBar = progressBar;
        this.submitButton = submitButton;
    }

    @NonNull
    public static LoginFormBinding bind(@NonNull View view) {
        int id;
        id = ResIdsGroupTwo.errorCard;
        ErrorCardView errorCard = ViewBindings.findChildViewById(view, id);
        if (errorCard == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // The barrier lookup succeeds because a Barrier is a View child of the layout, so
        // findChildViewById treats it like any other child.
        id = ResIdsGroupTwo.barrier;
        Barrier barrier = ViewBindings.findChildViewById(view, id);
        if (barrier == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ResIdsGroupTwo.formLabel;
        TextView textView = ViewBindings.findChildViewById(view, id);
        if (textView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // Checked before inputLayout, so a layout missing both reports the editText ID.
        id = ResIdsGroupTwo.editText;
        TextInputEditText editText = ViewBindings.findChildViewById(view, id);
        if (editText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ResIdsGroupTwo.inputLayout;
        TextInputLayout inputLayout = ViewBindings.findChildViewById(view, id);
        if (inputLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // The view under progressIndicator must be a ContentLoadingProgressBar here.
        // LoadingListBinding expects a CircularProgressIndicator under the same ID, and a
        // mismatched type throws ClassCastException at this assignment.
        id = ResIdsGroupTwo.progressIndicator;
        ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(view, id);
        if (progressBar == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // This is the last lookup, so its failure message names submitButton only when all six
        // earlier children were found.
        id = ResIdsGroupTwo.submitButton;
        MaterialButton submitButton = ViewBindings.findChildViewById(view, id);
        if (submitButton == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // Casting the root is the final check, so a root of another type throws ClassCastException
        // only after all seven children were found.
        return new LoginFormBinding(
                (ConstraintLayout) view,
                errorCard,
                barrier,
                textView,
                editText,
                inputLayout,
                progressBar,
                submitButton);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}

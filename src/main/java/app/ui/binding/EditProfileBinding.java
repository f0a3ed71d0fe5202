/*
 * Binds a form screen rooted in a ConstraintLayout: a submit button, a LinearLayout form, title
 * and subtitle TextViews, a divider, a Barrier, two text-input pairs and a progress bar. bind
 * walks eleven ID lookups in a fixed order, each nested inside the success of the one before, and
 * records in missingViewId the ID it is about to try. When every lookup succeeds, the views go to
 * the private constructor and become public final fields. The first failure stops the walk and
 * throws a NullPointerException naming that ID's resource, so later views are never checked.
 */
package app.ui.binding;

import app.res.ResIdsGroupTwo;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.obberix.myphotos.common.ContentLoadingProgressBar;

public final class EditProfileBinding implements ViewBinding {
    /**
     * Required like every other field, even though a Barrier only guides the placement of other
     * views. A layout without this ID makes bind throw.
     */
    @NonNull public final Barrier barrier;
    /**
     * Each text field is bound separately from its TextInputLayout wrapper, so the layout must
     * give both the input and the wrapper their own IDs.
     */
    @NonNull public final TextInputEditText nameInput;
    @NonNull public final TextInputLayout nameLayout;
    @NonNull public final TextInputEditText emailInput;
    @NonNull public final TextInputLayout emailLayout;
    @NonNull public final MaterialButton submitButton;
    @NonNull public final LinearLayout formLayout;
    @NonNull public final ContentLoadingProgressBar progressBar;
    @NonNull public final TextView titleView;
    @NonNull public final View dividerView;
    @NonNull public final TextView subtitleView;
    @NonNull private final ConstraintLayout rootView;

    /**
     * Takes views in lookup order rather than field declaration order. Several parameters share a
     * type (two TextViews, two TextInputEditTexts, two TextInputLayouts), so a swapped argument in
     * bind would still compile and bind the wrong view.
     */
    private EditProfileBinding(@NonNull final ConstraintLayout rootView,
            @NonNull final MaterialButton submitButton,
            @NonNull final LinearLayout formLayout,
            @NonNull final TextView titleView,
            @NonNull final View dividerView,
            @NonNull final TextView subtitleView,
            @NonNull final Barrier barrier,
            @NonNull final TextInputEditText nameInput,
            @NonNull final TextInputLayout nameLayout,
            @NonNull final TextInputEditText emailInput,
            @NonNull final TextInputLayout emailLayout,
            @NonNull final ContentLoadingProgressBar progressBar) {
        this.rootView = rootView;
        this.submitButton = submitButton;
        this.formLayout = formLayout;
        this.titleView = titleView;
        this.dividerView = dividerView;
        this.subtitleView = subtitleView;
        this.barrier = barrier;
        this.nameInput = nameInput;
        this.nameLayout = nameLayout;
        this.emailInput = emailInput;
        this.emailLayout = emailLayout;
        this.progressBar = progressBar;
    }

    /**
     * Returns the same object bind received, typed ConstraintLayout because bind cast it.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Requires a ConstraintLayout root. Any other root type passes every lookup and then fails
     * with ClassCastException at the constructor call.
     */
    @NonNull
    public static EditProfileBinding bind(@NonNull final View view) {
        final int submitButtonId = ResIdsGroupTwo.V0;
        // ID of the last view looked up, reported if that view is missing
        int missingViewId = submitButtonId;
        final MaterialButton submitButton = (MaterialButton) ViewBindings.findChildViewById(view, submitButtonId);
        if (submitButton != null) {
            final int formLayoutId = ResIdsGroupTwo.n1;
            // Updated before the lookup so that, when this lookup returns null, the throw below
            // reports formLayout's ID rather than the submit button's.
            missingViewId = formLayoutId;
            final LinearLayout formLayout = (LinearLayout) ViewBindings.findChildViewById(view, formLayoutId);
            if (formLayout != null) {
                final int titleViewId = ResIdsGroupTwo.o1;
                missingViewId = titleViewId;
                final TextView titleView = (TextView) ViewBindings.findChildViewById(view, titleViewId);
                if (titleView != null) {
                    final int dividerViewId = ResIdsGroupTwo.F1;
                    missingViewId = dividerViewId;
                    final View dividerView = ViewBindings.findChildViewById(view, dividerViewId);
                    if (dividerView != null) {
                        final int subtitleViewId = ResIdsGroupTwo.T1;
                        missingViewId = subtitleViewId;
                        final TextView subtitleView = (TextView) ViewBindings.findChildViewById(view, subtitleViewId);
                        if (subtitleView != null) {
                            final int barrierId = ResIdsGroupTwo.R2;
                            missingViewId = barrierId;
                            final Barrier barrier = (Barrier) ViewBindings.findChildViewById(view, barrierId);
                            if (barrier != null) {
                                // The inner input is looked up before its TextInputLayout wrapper,
                                // and both are required. A layout that has the wrapper but gives
                                // the input another ID fails here with i4's name.
                                final int nameInputId = ResIdsGroupTwo.i4;
                                missingViewId = nameInputId;
                                final TextInputEditText nameInput = (TextInputEditText) ViewBindings.findChildViewById(view, nameInputId);
                                if (nameInput != null) {
                                    final int nameLayoutId = ResIdsGroupTwo.j4;
                                    missingViewId = nameLayoutId;
                                    final TextInputLayout nameLayout = (TextInputLayout) ViewBindings.findChildViewById(view, nameLayoutId);
                                    if (nameLayout != null) {
                                        final int emailInputId = ResIdsGroupTwo.A4;
                                        missingViewId = emailInputId;
                                        final TextInputEditText emailInput = (TextInputEditText) ViewBindings.findChildViewById(view, emailInputId);
                                        if (emailInput != null) {
                                            final int emailLayoutId = ResIdsGroupTwo.B4;
                                            missingViewId = emailLayoutId;
                                            final TextInputLayout emailLayout = (TextInputLayout) ViewBindings.findChildViewById(view, emailLayoutId);
                                            if (emailLayout != null) {
                                                final int progressBarId = ResIdsGroupTwo.V4;
                                                missingViewId = progressBarId;
                                                // Cast to the imported ContentLoadingProgressBar
                                                // type, so a plain ProgressBar at this ID throws
                                                // ClassCastException rather than
                                                // NullPointerException.
                                                final ContentLoadingProgressBar progressBar = (ContentLoadingProgressBar) ViewBindings.findChildViewById(view, progressBarId);
                                                if (progressBar != null) {
                                                    // Only reached with all eleven views non-null, which
                                                    // is what lets every field carry @NonNull.
                                                    return new EditProfileBinding((ConstraintLayout) view,
                                                            submitButton,
                                                            formLayout,
                                                            titleView,
                                                            dividerView,
                                                            subtitleView,
                                                            barrier,
                                                            nameInput,
                                                            nameLayout,
                                                            emailInput,
                                                            emailLayout,
                                                            progressBar);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: the first six lookups succeed and the nameInput lookup returns null.
        // missingViewId is then i4 and the message names i4's resource. getResourceName throws
        // Resources.NotFoundException instead if the ID has no name in the view's resources.
        final String missingViewName = view.getResources().getResourceName(missingViewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingViewName));
    }

}

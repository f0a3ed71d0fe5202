/*
 * Binds a ConstraintLayout form with a title TextView, a MaterialButton, a message TextView, one
 * text input with its TextInputLayout, and a ContentLoadingProgressBar. bind tries six IDs in
 * order, each lookup nested in the success of the previous one, and updates missingViewId just
 * before each try. If all succeed, the root is cast to ConstraintLayout and handed with the
 * children to the private constructor. Otherwise the first failed ID's resource name is reported
 * in a NullPointerException.
 */
package app.ui.binding;

import app.res.ResIdsGroupTwo;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.obberix.myphotos.common.ContentLoadingProgressBar;

public final class LoginFormBinding2 implements ViewBinding {
    @NonNull public final TextView titleView;
    @NonNull public final MaterialButton submitButton;
    @NonNull public final TextView messageView;
    @NonNull public final TextInputEditText inputField;
    @NonNull public final TextInputLayout inputLayout;
    @NonNull public final ContentLoadingProgressBar progressBar;
    @NonNull private final ConstraintLayout rootView;

    /**
     * Parameter order follows the lookup order in bind. titleView and messageView are both
     * TextViews, so swapping them would compile and silently bind the wrong views.
     */
    private LoginFormBinding2(@NonNull final ConstraintLayout rootView,
            @NonNull final TextView titleView,
            @NonNull final MaterialButton submitButton,
            @NonNull final TextView messageView,
            @NonNull final TextInputEditText inputField,
            @NonNull final TextInputLayout inputLayout,
            @NonNull final ContentLoadingProgressBar progressBar) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.submitButton = submitButton;
        this.messageView = messageView;
        this.inputField = inputField;
        this.inputLayout = inputLayout;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Six lookups run before the root is cast, so a matching layout with a non-ConstraintLayout
     * root fails with ClassCastException only at the end.
     */
    @NonNull
    public static LoginFormBinding2 bind(@NonNull final View view) {
        // T1 is the title here, a subtitle in EditProfileBinding and an error card in
        // FastScrollListBinding3. In the layout given to this bind it must be a TextView.
        final int titleViewId = ResIdsGroupTwo.T1;
        // ID of the last view looked up, reported if that view is missing
        int missingViewId = titleViewId;
        final TextView titleView = (TextView) ViewBindings.findChildViewById(view, titleViewId);
        if (titleView != null) {
            final int submitButtonId = ResIdsGroupTwo.z2;
            missingViewId = submitButtonId;
            final MaterialButton submitButton = (MaterialButton) ViewBindings.findChildViewById(view, submitButtonId);
            if (submitButton != null) {
                final int messageViewId = ResIdsGroupTwo.T2;
                missingViewId = messageViewId;
                final TextView messageView = (TextView) ViewBindings.findChildViewById(view, messageViewId);
                if (messageView != null) {
                    final int inputFieldId = ResIdsGroupTwo.z4;
                    missingViewId = inputFieldId;
                    final TextInputEditText inputField = (TextInputEditText) ViewBindings.findChildViewById(view, inputFieldId);
                    if (inputField != null) {
                        // B4 matches the email wrapper constant in EditProfileBinding, but the
                        // input above uses z4 rather than A4. The input and wrapper here are
                        // therefore not the same ID pair EditProfileBinding uses.
                        final int inputLayoutId = ResIdsGroupTwo.B4;
                        missingViewId = inputLayoutId;
                        final TextInputLayout inputLayout = (TextInputLayout) ViewBindings.findChildViewById(view, inputLayoutId);
                        if (inputLayout != null) {
                            // U4 differs from the V4 used for progress bars in EditProfileBinding
                            // and ProgressRowBinding, so a layout must use U4 for this binding.
                            final int progressBarId = ResIdsGroupTwo.U4;
                            missingViewId = progressBarId;
                            final ContentLoadingProgressBar progressBar = (ContentLoadingProgressBar) ViewBindings.findChildViewById(view, progressBarId);
                            if (progressBar != null) {
                                return new LoginFormBinding2((ConstraintLayout) view,
                                        titleView,
                                        submitButton,
                                        messageView,
                                        inputField,
                                        inputLayout,
                                        progressBar);
                            }
                        }
                    }
                }
            }
        }
        // Example: the title, button and message are found but the input lookup returns null.
        // missingViewId is z4 and the message names z4's resource.
        final String missingViewName = view.getResources().getResourceName(missingViewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingViewName));
    }

}

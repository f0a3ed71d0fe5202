/*
 * Binds a LinearLayout holding a MaterialButton, a divider View, a text input with its
 * TextInputLayout, and a TextView. bind performs five nested ID lookups in a fixed order, keeping
 * the ID being tried in missingViewId, then casts the root and builds the binding. A missing child
 * ends the chain with a NullPointerException naming that child's resource.
 */
package app.ui.binding;

import app.res.ResIdsGroupTwo;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class InputFormBinding implements ViewBinding {
    @NonNull public final MaterialButton actionButton;
    @NonNull public final View dividerView;
    /**
     * The editable field and its wrapping TextInputLayout are separate fields, and bind requires
     * both IDs.
     */
    @NonNull public final TextInputEditText inputField;
    @NonNull public final TextInputLayout inputLayout;
    @NonNull public final TextView errorView;
    @NonNull private final LinearLayout rootView;

    private InputFormBinding(@NonNull final LinearLayout rootView,
            @NonNull final MaterialButton actionButton,
            @NonNull final View dividerView,
            @NonNull final TextInputEditText inputField,
            @NonNull final TextInputLayout inputLayout,
            @NonNull final TextView errorView) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.dividerView = dividerView;
        this.inputField = inputField;
        this.inputLayout = inputLayout;
        this.errorView = errorView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Any root whose children match passes the lookups. The root itself must be a LinearLayout or
     * the cast at construction throws ClassCastException.
     */
    @NonNull
    public static InputFormBinding bind(@NonNull final View view) {
        // V0 is also the submit button's ID in EditProfileBinding. Each bind searches only its own
        // root, so the shared constant causes no clash.
        final int actionButtonId = ResIdsGroupTwo.V0;
        // ID of the last view looked up, reported if that view is missing
        int missingViewId = actionButtonId;
        final MaterialButton actionButton = (MaterialButton) ViewBindings.findChildViewById(view, actionButtonId);
        if (actionButton != null) {
            final int dividerViewId = ResIdsGroupTwo.I2;
            missingViewId = dividerViewId;
            final View dividerView = ViewBindings.findChildViewById(view, dividerViewId);
            if (dividerView != null) {
                final int inputFieldId = ResIdsGroupTwo.e4;
                missingViewId = inputFieldId;
                final TextInputEditText inputField = (TextInputEditText) ViewBindings.findChildViewById(view, inputFieldId);
                if (inputField != null) {
                    final int inputLayoutId = ResIdsGroupTwo.f4;
                    missingViewId = inputLayoutId;
                    final TextInputLayout inputLayout = (TextInputLayout) ViewBindings.findChildViewById(view, inputLayoutId);
                    if (inputLayout != null) {
                        // X6 is the footer in FastScrollListBinding3 and the error text view here.
                        // The layout passed in decides which widget sits there, and it must be a
                        // TextView.
                        final int errorViewId = ResIdsGroupTwo.X6;
                        missingViewId = errorViewId;
                        final TextView errorView = (TextView) ViewBindings.findChildViewById(view, errorViewId);
                        if (errorView != null) {
                            return new InputFormBinding((LinearLayout) view,
                                    actionButton,
                                    dividerView,
                                    inputField,
                                    inputLayout,
                                    errorView);
                        }
                    }
                }
            }
        }
        // Example: the button and divider are found but there is no view at e4. missingViewId is
        // e4, the message names it, and f4 and X6 are never searched.
        final String missingViewName = view.getResources().getResourceName(missingViewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingViewName));
    }

}

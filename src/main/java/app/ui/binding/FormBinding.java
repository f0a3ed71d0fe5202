/*
 * Gives typed access to the six views of a form layout whose root is a LinearLayout: two text
 * input fields, an input layout, an error text, a divider and a submit button. bind looks each one
 * up through BindingViews.findChild in a fixed order and stops with the missing id at the first
 * null. Only after every lookup succeeds does it build the holder, whose fields are final.
 */
package app.ui.binding;

import app.res.ResIdsGroupTwo;

import bindingcore.BindingViews;
import bindingcore.LayoutBinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FormBinding implements LayoutBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View divider;

    @NonNull
    public final TextInputEditText emailInput;

    @NonNull
    public final TextView errorText;

    @NonNull
    public final TextInputEditText passwordInput;

    @NonNull
    public final TextInputLayout inputLayout;

    @NonNull
    public final MaterialButton submitButton;

    /**
     * The parameters follow bind's lookup order, starting with the submit button, and do not
     * follow the field order.
     */
    private FormBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton submitButton,
        @NonNull TextInputEditText emailInput, @NonNull View divider,
        @NonNull TextInputEditText passwordInput, @NonNull TextInputLayout inputLayout,
        @NonNull TextView errorText) {
        this.rootView = rootView;
        this.divider = divider;
        this.emailInput = emailInput;
        this.errorText = errorText;
        this.passwordInput = passwordInput;
        this.inputLayout = inputLayout;
        this.submitButton = submitButton;
    }

    @NonNull
    public static FormBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one leaves the block with its id.
        int id;
        missingId: {
            // Lookup order decides which id is reported when several views are missing. The submit
            // button is checked first, so it is named even if the inputs are also absent.
            id = ResIdsGroupTwo.submitButton;
            MaterialButton submitButton = (MaterialButton) BindingViews.findChild(rootView, id);
            if (submitButton == null) {
                break missingId;
            }

            id = ResIdsGroupTwo.emailInput;
            TextInputEditText emailInput = (TextInputEditText) BindingViews.findChild(rootView, id);
            if (emailInput == null) {
                break missingId;
            }

            id = ResIdsGroupTwo.divider;
            // No cast is applied here, so any view class carrying this id satisfies the lookup.
            View divider = BindingViews.findChild(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = ResIdsGroupTwo.passwordInput;
            TextInputEditText passwordInput = (TextInputEditText) BindingViews.findChild(rootView, id);
            if (passwordInput == null) {
                break missingId;
            }

            id = ResIdsGroupTwo.inputLayout;
            TextInputLayout inputLayout = (TextInputLayout) BindingViews.findChild(rootView, id);
            if (inputLayout == null) {
                break missingId;
            }

            id = ResIdsGroupTwo.errorText;
            TextView errorText = (TextView) BindingViews.findChild(rootView, id);
            if (errorText == null) {
                break missingId;
            }

            // The root is cast to LinearLayout last. A different root class throws a
            // ClassCastException after all children were found.
            return new FormBinding((LinearLayout) rootView, submitButton, emailInput, divider,
                passwordInput, inputLayout, errorText);
        }
        // The message names one id only: the first one in lookup order that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Wraps the edit-event dialog layout so callers reach its error text, name input, emailInput view
 * and submit button as typed fields. The static bind searches the inflated root in a fixed order
 * and builds the binding only when every view is found.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obberix.myphotos.R;

/**
 * Binding for dialog_edit_event: the title, the name input, the date range and the button applying them.
 */
public final class DialogEditEventBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final TextView errorText;
    @NonNull public final EditText nameEditText;
    @NonNull public final TextView emailInput;
    @NonNull public final Button submitButton;

    private DialogEditEventBinding(@NonNull LinearLayout rootView, @NonNull TextView errorText,
            @NonNull EditText nameEditText, @NonNull TextView emailInput, @NonNull Button submitButton) {
        this.rootView = rootView;
        this.errorText = errorText;
        this.nameEditText = nameEditText;
        this.emailInput = emailInput;
        this.submitButton = submitButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogEditEventBinding bind(@NonNull View rootView) {
        // Each nested if sets id before it searches, so a failure falls through to the one throw
        // with id naming the first view not found. For example, if errorText and nameEditText
        // exist but emailInput does not, the exception names emailInput and submitButton is never
        // searched.
        int id = R.id.errorText;
        TextView errorText = ViewBindings.findChildViewById(rootView, id);
        if (errorText != null) {
            id = R.id.nameEditText;
            EditText nameEditText = ViewBindings.findChildViewById(rootView, id);
            if (nameEditText != null) {
                id = R.id.emailInput;
                TextView emailInput = ViewBindings.findChildViewById(rootView, id);
                if (emailInput != null) {
                    id = R.id.submitButton;
                    Button submitButton = ViewBindings.findChildViewById(rootView, id);
                    if (submitButton != null) {
                        // This is reached only when all four lookups succeed. The root must be a
                        // LinearLayout or the cast throws ClassCastException.
                        return new DialogEditEventBinding((LinearLayout) rootView, errorText, nameEditText, emailInput, submitButton);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

/*
 * Wraps the account-name form, whose root is a ScrollView, so callers reach its inputs, their
 * TextInputLayout wrappers, the error text, the progress bar and the submit button as typed
 * fields. The form can be reached in two ways: inflate builds the view tree from
 * fragment_account_name and then calls bind, while bind alone wraps a tree that is already
 * inflated. bind searches the children in a fixed order and names the first one missing in its
 * exception.
 */
package app.ui.binding;

import de.obberix.myphotos.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding for fragment_account_name: the salutation drop-down, the first and last name fields, the
 * error line, the loading indicator and the submit button.
 */
public final class FragmentAccountNameBinding implements ViewBinding {
    /**
     * This must be the ScrollView root; bind casts the given view to this type.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * The drop-down and its wrapping salutationLayout are separate views with separate ids. Both
     * must be present, and each is searched on its own.
     */
    @NonNull
    public final AutoCompleteTextView salutationInput;

    @NonNull
    public final TextInputLayout salutationLayout;

    @NonNull
    public final TextInputEditText firstNameInput;

    @NonNull
    public final TextInputLayout firstNameLayout;

    @NonNull
    public final TextInputEditText lastNameInput;

    @NonNull
    public final TextInputLayout lastNameLayout;

    @NonNull
    public final TextView errorText;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final MaterialButton submitButton;

    private FragmentAccountNameBinding(@NonNull ScrollView rootView,
            @NonNull AutoCompleteTextView salutationInput,
            @NonNull TextInputLayout salutationLayout,
            @NonNull TextInputEditText firstNameInput,
            @NonNull TextInputLayout firstNameLayout,
            @NonNull TextInputEditText lastNameInput,
            @NonNull TextInputLayout lastNameLayout,
            @NonNull TextView errorText,
            @NonNull ProgressBar progressBar,
            @NonNull MaterialButton submitButton) {
        this.rootView = rootView;
        this.salutationInput = salutationInput;
        this.salutationLayout = salutationLayout;
        this.firstNameInput = firstNameInput;
        this.firstNameLayout = firstNameLayout;
        this.lastNameInput = lastNameInput;
        this.lastNameLayout = lastNameLayout;
        this.errorText = errorText;
        this.progressBar = progressBar;
        this.submitButton = submitButton;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAccountNameBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed here but attaching is left off. This lets the inflater build layout
        // params suited to the parent while the decision to add the view stays with the next step.
        View root = inflater.inflate(R.layout.fragment_account_name, parent, false);
        // When attachToParent is true the parent must not be null, because addView is called on
        // it. With false, a null parent is accepted.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the view is added, so a missing child throws only after the root is
        // already in the parent.
        return bind(root);
    }

    /**
     * Looks the children up in layout order and names the first missing one in the exception.
     */
    @NonNull
    public static FragmentAccountNameBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labeled block with id naming the view that was
        // missing. For example, if firstNameInput exists but firstNameLayout does not, the block
        // is left at that check and the later fields are not searched. Only a failure reaches the
        // code after the block, because the success path returns from inside it.
        missingId: {
            id = R.id.salutationInput;
            AutoCompleteTextView salutationInput = ViewBindings.findChildViewById(rootView, id);
            if (salutationInput == null) {
                break missingId;
            }

            id = R.id.salutationLayout;
            TextInputLayout salutationLayout = ViewBindings.findChildViewById(rootView, id);
            if (salutationLayout == null) {
                break missingId;
            }

            id = R.id.firstNameInput;
            // The two name inputs are searched as TextInputEditText. If a view of a different type
            // carries one of these ids, the assignment throws a ClassCastException instead of
            // reporting a missing view.
            TextInputEditText firstNameInput = ViewBindings.findChildViewById(rootView, id);
            if (firstNameInput == null) {
                break missingId;
            }

            id = R.id.firstNameLayout;
            TextInputLayout firstNameLayout = ViewBindings.findChildViewById(rootView, id);
            if (firstNameLayout == null) {
                break missingId;
            }

            id = R.id.lastNameInput;
            TextInputEditText lastNameInput = ViewBindings.findChildViewById(rootView, id);
            if (lastNameInput == null) {
                break missingId;
            }

            id = R.id.lastNameLayout;
            TextInputLayout lastNameLayout = ViewBindings.findChildViewById(rootView, id);
            if (lastNameLayout == null) {
                break missingId;
            }

            id = R.id.errorText;
            TextView errorText = ViewBindings.findChildViewById(rootView, id);
            if (errorText == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.submitButton;
            MaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }

            // This is reached only when all nine lookups succeed. The root must be a ScrollView
            // for the cast to succeed.
            return new FragmentAccountNameBinding((ScrollView) rootView, salutationInput, salutationLayout, firstNameInput, firstNameLayout, lastNameInput, lastNameLayout, errorText, progressBar, submitButton);
        }
        // The id's resource name is read only on this failure path, so it can appear in the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

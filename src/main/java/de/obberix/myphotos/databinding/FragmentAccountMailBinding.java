/*
 * Gives typed access to the views of an inflated e-mail change form whose root is a ScrollView.
 * inflate creates the layout and passes its root to bind, which looks up eight required children
 * in a fixed order and stops at the first one that is missing. The constructor only stores the
 * root and the eight views, so once a binding exists every field is non-null. Callers then work
 * with these fields instead of searching the hierarchy again.
 */
package de.obberix.myphotos.databinding;

import de.obberix.myphotos.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Binding for fragment_account_mail: the current login as title, the new e-mail and password fields,
 * the error line, the loading indicator and the submit button.
 */
public final class FragmentAccountMailBinding implements ViewBinding {
    /**
     * The root is a ScrollView here, and getRoot returns it with that type.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextInputEditText newMailEditText;

    @NonNull
    public final TextInputLayout newMailInputLayout;

    @NonNull
    public final TextInputEditText passwordEditText;

    @NonNull
    public final TextInputLayout passwordInputLayout;

    @NonNull
    public final TextView errorLayout;

    @NonNull
    public final ProgressBar progressIndicator;

    @NonNull
    public final MaterialButton submitButton;

    private FragmentAccountMailBinding(@NonNull ScrollView rootView,
            @NonNull TextView titleView,
            @NonNull TextInputEditText newMailEditText,
            @NonNull TextInputLayout newMailInputLayout,
            @NonNull TextInputEditText passwordEditText,
            @NonNull TextInputLayout passwordInputLayout,
            @NonNull TextView errorLayout,
            @NonNull ProgressBar progressIndicator,
            @NonNull MaterialButton submitButton) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.newMailEditText = newMailEditText;
        this.newMailInputLayout = newMailInputLayout;
        this.passwordEditText = passwordEditText;
        this.passwordInputLayout = passwordInputLayout;
        this.errorLayout = errorLayout;
        this.progressIndicator = progressIndicator;
        this.submitButton = submitButton;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAccountMailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given to the inflater only for layout parameters. Attaching happens on the
        // next lines, so bind always receives the layout's own root and not the parent.
        View root = inflater.inflate(R.layout.fragment_account_mail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks the children up in layout order and names the first missing one in the exception.
     */
    @NonNull
    public static FragmentAccountMailBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so when a lookup fails and breaks out, id names
        // that view.
        int id;
        missingId: {
            id = R.id.titleView;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            // The edit text is looked up before its TextInputLayout, each by its own id, so either
            // one missing makes binding fail.
            id = R.id.newMailEditText;
            TextInputEditText newMailEditText = ViewBindings.findChildViewById(rootView, id);
            if (newMailEditText == null) {
                break missingId;
            }

            id = R.id.newMailInputLayout;
            TextInputLayout newMailInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (newMailInputLayout == null) {
                break missingId;
            }

            id = R.id.passwordEditText;
            TextInputEditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
            if (passwordEditText == null) {
                break missingId;
            }

            id = R.id.passwordInputLayout;
            TextInputLayout passwordInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (passwordInputLayout == null) {
                break missingId;
            }

            id = R.id.errorLayout;
            TextView errorLayout = ViewBindings.findChildViewById(rootView, id);
            if (errorLayout == null) {
                break missingId;
            }

            id = R.id.progressIndicator;
            ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
            if (progressIndicator == null) {
                break missingId;
            }

            id = R.id.submitButton;
            MaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }

            // Reached only when all eight views were found. The cast requires the root to be a
            // ScrollView, otherwise it throws ClassCastException.
            return new FragmentAccountMailBinding((ScrollView) rootView, titleView, newMailEditText, newMailInputLayout, passwordEditText, passwordInputLayout, errorLayout, progressIndicator, submitButton);
        }
        // For example, if only submitButton is absent, all earlier lookups succeed and the last
        // one breaks with id equal to R.id.submitButton. That name then appears in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

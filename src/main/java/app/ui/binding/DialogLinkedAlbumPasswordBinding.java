/*
 * Wraps the linked-album password dialog layout so callers reach the password field, the
 * errorLayout text and the submit button as typed fields. The static bind searches an inflated
 * root in a fixed order and returns a binding only when all three views are present.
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
 * Binding for dialog_linked_album_password: the password input, the refusal's text and the
 * button submitting the password.
 */
public final class DialogLinkedAlbumPasswordBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final EditText inputField;
    @NonNull public final TextView errorLayout;
    @NonNull public final Button submitButton;

    private DialogLinkedAlbumPasswordBinding(@NonNull LinearLayout rootView, @NonNull EditText inputField,
            @NonNull TextView errorLayout, @NonNull Button submitButton) {
        this.rootView = rootView;
        this.inputField = inputField;
        this.errorLayout = errorLayout;
        this.submitButton = submitButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogLinkedAlbumPasswordBinding bind(@NonNull View rootView) {
        // id follows the lookup in progress through the nested ifs. On any miss, control drops to
        // the throw with id naming that view; for example, a missing errorLayout is reported by
        // name and submitButton is never searched.
        int id = R.id.inputField;
        EditText inputField = ViewBindings.findChildViewById(rootView, id);
        if (inputField != null) {
            id = R.id.errorLayout;
            TextView errorLayout = ViewBindings.findChildViewById(rootView, id);
            if (errorLayout != null) {
                id = R.id.submitButton;
                Button submitButton = ViewBindings.findChildViewById(rootView, id);
                if (submitButton != null) {
                    // This is reached only when all three views are found. The root must be a
                    // LinearLayout; any other type makes the cast throw a ClassCastException.
                    return new DialogLinkedAlbumPasswordBinding((LinearLayout) rootView, inputField, errorLayout, submitButton);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

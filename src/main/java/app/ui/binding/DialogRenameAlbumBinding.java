/*
 * Wraps the rename-album dialog layout so callers reach the errorView text, the input field and
 * the action button as typed fields. The static bind searches an inflated root in a fixed order
 * and returns a binding only when all three are found.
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
 * Binding for dialog_rename_album: the message, the name input and the button applying it.
 */
public final class DialogRenameAlbumBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final TextView errorView;
    @NonNull public final EditText inputField;
    @NonNull public final Button actionButton;

    private DialogRenameAlbumBinding(@NonNull LinearLayout rootView, @NonNull TextView errorView,
            @NonNull EditText inputField, @NonNull Button actionButton) {
        this.rootView = rootView;
        this.errorView = errorView;
        this.inputField = inputField;
        this.actionButton = actionButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogRenameAlbumBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so the shared throw at the end names the first
        // missing view. If errorView is found but inputField is not, the exception names
        // inputField and actionButton is not searched.
        int id = R.id.errorView;
        TextView errorView = ViewBindings.findChildViewById(rootView, id);
        if (errorView != null) {
            id = R.id.inputField;
            EditText inputField = ViewBindings.findChildViewById(rootView, id);
            if (inputField != null) {
                id = R.id.actionButton;
                Button actionButton = ViewBindings.findChildViewById(rootView, id);
                if (actionButton != null) {
                    // This is reached only when every lookup succeeds. A root that is not a
                    // LinearLayout makes the cast throw a ClassCastException.
                    return new DialogRenameAlbumBinding((LinearLayout) rootView, errorView, inputField, actionButton);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

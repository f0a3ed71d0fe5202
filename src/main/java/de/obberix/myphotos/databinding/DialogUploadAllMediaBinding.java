/*
 * Wraps an inflated sheet whose only required child is a button. bind finds it below the given
 * root and returns a binding that exposes the button and, through getRoot, the root.
 */
package de.obberix.myphotos.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obberix.myphotos.R;

/**
 * Binding for dialog_upload_all_media: a LinearLayout root with the actionButton.
 */
public final class DialogUploadAllMediaBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button actionButton;

    private DialogUploadAllMediaBinding(@NonNull LinearLayout rootView, @NonNull Button actionButton) {
        this.rootView = rootView;
        this.actionButton = actionButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogUploadAllMediaBinding bind(@NonNull View rootView) {
        Button actionButton = ViewBindings.findChildViewById(rootView, R.id.actionButton);
        // A missing button stops binding here, and the message uses the id's resource name.
        if (actionButton == null) {
            String missingId = rootView.getResources().getResourceName(R.id.actionButton);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root must be a LinearLayout, or this cast throws ClassCastException.
        return new DialogUploadAllMediaBinding((LinearLayout) rootView, actionButton);
    }
}

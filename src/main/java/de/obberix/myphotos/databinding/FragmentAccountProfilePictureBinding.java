/*
 * Binds the profile picture screen from an inflated root. bind resolves the picture view and two
 * buttons, and the binding keeps them with the root in final fields.
 */
package de.obberix.myphotos.databinding;

import de.obberix.myphotos.R;
import de.obberix.myphotos.common.material.profile.ProfilePictureView;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for the profile picture screen: the picture and the change and remove buttons.
 */
public final class FragmentAccountProfilePictureBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ProfilePictureView pictureView;

    @NonNull
    public final Button changeButton;

    @NonNull
    public final Button removeButton;

    private FragmentAccountProfilePictureBinding(@NonNull LinearLayout rootView,
            @NonNull ProfilePictureView pictureView, @NonNull Button changeButton,
            @NonNull Button removeButton) {
        this.rootView = rootView;
        this.pictureView = pictureView;
        this.changeButton = changeButton;
        this.removeButton = removeButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAccountProfilePictureBinding bind(@NonNull View rootView) {
        // All three lookups run before any check, so every view is searched even when an earlier
        // one is absent.
        ProfilePictureView pictureView = ViewBindings.findChildViewById(rootView, R.id.pictureView);
        Button changeButton = ViewBindings.findChildViewById(rootView, R.id.changeButton);
        Button removeButton = ViewBindings.findChildViewById(rootView, R.id.removeButton);
        if (pictureView == null || changeButton == null || removeButton == null) {
            // The message names the layout only. It does not say which of the three views was
            // missing, because they are checked together.
            throw new NullPointerException("Missing required view in fragment_account_profile_picture");
        }
        // The root must be a LinearLayout, or the cast throws ClassCastException.
        return new FragmentAccountProfilePictureBinding((LinearLayout) rootView, pictureView,
                changeButton, removeButton);
    }
}

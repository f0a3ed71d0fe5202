/*
 * Binds the signed-in navigation header, resolving the avatar and the name text under a
 * LinearLayout root. There is only bind, so the header view is inflated elsewhere; the first
 * missing child stops binding with a NullPointerException naming its ID.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obberix.myphotos.R;
import de.obberix.myphotos.common.material.profile.ProfilePictureView;

/**
 * Binding for layout_nav_header_logged_in: the avatar and the name of the signed-in user.
 */
public final class LayoutNavHeaderLoggedInBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ProfilePictureView avatar;

    @NonNull
    public final TextView nameText;

    private LayoutNavHeaderLoggedInBinding(@NonNull LinearLayout rootView,
        @NonNull ProfilePictureView avatar, @NonNull TextView nameText) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.nameText = nameText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutNavHeaderLoggedInBinding bind(@NonNull View rootView) {
        // Tracks the ID being looked up: if avatar exists but nameText does not, the message names
        // nameText.
        int id;
        missingId: {
            id = R.id.avatar;
            ProfilePictureView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.nameText;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            // The LinearLayout cast runs only after both children are found; any other root type
            // throws ClassCastException here.
            return new LayoutNavHeaderLoggedInBinding((LinearLayout) rootView, avatar, nameText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds a ConstraintLayout-rooted card with a title TextView and a ProfilePictureView, and exposes
 * the root a second time as container.
 */
package app.ui.binding;

import app.res.ResIdsGroupTwo;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import de.obberix.myphotos.common.material.profile.ProfilePictureView;

public final class ProfileCardBinding implements androidx.viewbinding.ViewBinding {
@NonNull
private final ConstraintLayout rootView;

@NonNull
public final ConstraintLayout container;

@NonNull
public final TextView titleText;

@NonNull
public final ProfilePictureView profilePicture;

private ProfileCardBinding(@NonNull ConstraintLayout rootView,
    @NonNull ConstraintLayout container, @NonNull TextView titleText,
    @NonNull ProfilePictureView profilePicture) {
  this.rootView = rootView;
  this.container = container;
  this.titleText = titleText;
  this.profilePicture = profilePicture;
}

@NonNull
public ConstraintLayout getRoot() {
  return rootView;
}

@NonNull
public static ProfileCardBinding bind(@NonNull View rootView) {
  // Holds the id being looked up, so a missing view can be reported by name.
  int id;
  missingId: {
    // Cast first, before any lookup, so a root of the wrong class fails with ClassCastException
    // even when the children are present. This value becomes the container field, the same object
    // as getRoot().
    ConstraintLayout view = (ConstraintLayout) rootView;

    // This id is the one ProfileHeaderBinding binds as subtitleText; here it fills titleText.
    id = ResIdsGroupTwo.profileText;
    TextView titleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (titleText == null) {
      break missingId;
    }

    // Checked after the text, so when both are missing the message names the text's id.
    id = ResIdsGroupTwo.profilePicture;
    ProfilePictureView profilePicture = (ProfilePictureView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (profilePicture == null) {
      break missingId;
    }

    return new ProfileCardBinding((ConstraintLayout) rootView, view, titleText, profilePicture);
  }
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}

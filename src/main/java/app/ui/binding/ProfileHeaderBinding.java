/*
 * Binds a FrameLayout-rooted profile header with two ConstraintLayout sections, an image, a
 * button, three TextViews, a profile picture and a progress bar. bind casts the root, resolves the
 * nine children in a fixed order, and returns a holder whose container field is the root itself.
 * PanelButtonsBinding calls bind on its included header, so an exception raised here also reaches
 * callers of that binding.
 */
package app.ui.binding;

import app.res.ResIdsGroupTwo;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import de.obberix.myphotos.common.material.profile.ProfilePictureView;

public final class ProfileHeaderBinding implements androidx.viewbinding.ViewBinding {
@NonNull
private final FrameLayout rootView;

/**
 * Same object as rootView; set from the cast made at the start of bind.
 */
@NonNull
public final FrameLayout container;

@NonNull
public final ConstraintLayout headerLayout;

@NonNull
public final ConstraintLayout bodyLayout;

@NonNull
public final ImageView imageView;

@NonNull
public final MaterialButton actionButton;

@NonNull
public final TextView titleText;

@NonNull
public final TextView subtitleText;

@NonNull
public final ProfilePictureView profilePicture;

@NonNull
public final ProgressBar progressBar;

@NonNull
public final TextView statusText;

private ProfileHeaderBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
    @NonNull ConstraintLayout headerLayout, @NonNull ConstraintLayout bodyLayout,
    @NonNull ImageView imageView, @NonNull MaterialButton actionButton,
    @NonNull TextView titleText, @NonNull TextView subtitleText,
    @NonNull ProfilePictureView profilePicture, @NonNull ProgressBar progressBar,
    @NonNull TextView statusText) {
  this.rootView = rootView;
  this.container = container;
  this.headerLayout = headerLayout;
  this.bodyLayout = bodyLayout;
  this.imageView = imageView;
  this.actionButton = actionButton;
  this.titleText = titleText;
  this.subtitleText = subtitleText;
  this.profilePicture = profilePicture;
  this.progressBar = progressBar;
  this.statusText = statusText;
}

@Override
@NonNull
public FrameLayout getRoot() {
  return rootView;
}

@NonNull
public static ProfileHeaderBinding bind(@NonNull View rootView) {
  // Cast outside the labeled block, so a root that is not a FrameLayout throws ClassCastException
  // before any child is searched and never reaches the missing-view message.
  FrameLayout view = (FrameLayout) rootView;

  // Holds the id being looked up, so a missing view can be reported by name.
  int id;
  missingId: {
    id = ResIdsGroupTwo.headerLayout;
    ConstraintLayout headerLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (headerLayout == null) {
      break missingId;
    }

    id = ResIdsGroupTwo.bodyLayout;
    ConstraintLayout bodyLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (bodyLayout == null) {
      break missingId;
    }

    id = ResIdsGroupTwo.headerImage;
    ImageView imageView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (imageView == null) {
      break missingId;
    }

    // Shares its id with the primary button of ButtonPairBinding.
    id = ResIdsGroupTwo.actionButton;
    MaterialButton actionButton = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (actionButton == null) {
      break missingId;
    }

    id = ResIdsGroupTwo.titleText;
    TextView titleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (titleText == null) {
      break missingId;
    }

    // The profileText id fills subtitleText here but titleText in ProfileCardBinding, so a change
    // to that id affects both bindings.
    id = ResIdsGroupTwo.profileText;
    TextView subtitleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (subtitleText == null) {
      break missingId;
    }

    id = ResIdsGroupTwo.profilePicture;
    ProfilePictureView profilePicture = (ProfilePictureView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (profilePicture == null) {
      break missingId;
    }

    id = ResIdsGroupTwo.progressBar;
    ProgressBar progressBar = (ProgressBar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (progressBar == null) {
      break missingId;
    }

    id = ResIdsGroupTwo.statusText;
    TextView statusText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (statusText == null) {
      break missingId;
    }

    // rootView is cast a second time for the rootView field, so both fields end up holding the
    // same FrameLayout.
    return new ProfileHeaderBinding((FrameLayout) rootView, view, headerLayout, bodyLayout, imageView,
        actionButton, titleText, subtitleText, profilePicture, progressBar, statusText);
  }
  // id holds the first id that came back null. For instance, with only the progress bar and status
  // text absent, the progress bar's name is reported, because it is checked first.
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}

/*
 * Inflates or binds a ConstraintLayout-rooted card with a button, a title, an icon and a subtitle.
 * inflate builds the view from the itemCard layout and hands it to bind. bind resolves the four
 * children and returns the holder, throwing on the first one that is absent.
 */
package app.ui.binding;

import app.res.ResIdsGroupTwo;
import app.res.ResIdsGroupFour;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

public final class ItemCardBinding implements androidx.viewbinding.ViewBinding {
@NonNull
private final ConstraintLayout rootView;

@NonNull
public final MaterialButton actionButton;

/**
 * Not a separate child: bind fills it with the root itself, so this field and getRoot() return the
 * same object.
 */
@NonNull
public final ConstraintLayout contentLayout;

@NonNull
public final TextView titleText;

@NonNull
public final ImageView iconImage;

@NonNull
public final TextView subtitleText;

private ItemCardBinding(@NonNull ConstraintLayout rootView,
    @NonNull MaterialButton actionButton, @NonNull ConstraintLayout contentLayout,
    @NonNull TextView titleText, @NonNull ImageView iconImage,
    @NonNull TextView subtitleText) {
  this.rootView = rootView;
  this.actionButton = actionButton;
  this.contentLayout = contentLayout;
  this.titleText = titleText;
  this.iconImage = iconImage;
  this.subtitleText = subtitleText;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
  return rootView;
}

/**
 * There is no one-argument overload here, so callers must supply parent and attachToParent. parent
 * must be non-null whenever attachToParent is true, because it is then used for addView.
 */
@NonNull
public static ItemCardBinding inflate(@NonNull LayoutInflater inflater,
    ViewGroup parent, boolean attachToParent) {
  // Inflating with attachToRoot false keeps the returned view as the card's own root, which bind
  // needs. A non-null parent still supplies layout params.
  View root = inflater.inflate(ResIdsGroupFour.itemCard, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static ItemCardBinding bind(@NonNull View rootView) {
  // Holds the id being looked up, so a missing view can be reported by name.
  int id;
  missingId: {
    id = ResIdsGroupTwo.cardActionButton;
    MaterialButton actionButton = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (actionButton == null) {
      break missingId;
    }

    // Cast here, after the button lookup. If the button is missing, the NullPointerException comes
    // first. Otherwise a root that is not a ConstraintLayout fails with ClassCastException before
    // the title is looked up.
    ConstraintLayout view = (ConstraintLayout) rootView;

    id = ResIdsGroupTwo.cardTitleText;
    TextView titleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (titleText == null) {
      break missingId;
    }

    id = ResIdsGroupTwo.cardIcon;
    ImageView iconImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (iconImage == null) {
      break missingId;
    }

    id = ResIdsGroupTwo.cardSubtitleText;
    TextView subtitleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (subtitleText == null) {
      break missingId;
    }

    // view is passed as contentLayout, so the root appears twice in the holder.
    return new ItemCardBinding((ConstraintLayout) rootView, actionButton, view, titleText,
        iconImage, subtitleText);
  }
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}

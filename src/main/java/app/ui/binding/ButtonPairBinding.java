/*
 * Holds the two MaterialButtons of a ConstraintLayout-rooted view, filled in by bind from a view
 * inflated elsewhere. bind checks the primary button first, then the secondary, and throws on the
 * first one that is absent.
 */
package app.ui.binding;

import app.res.ResIdsGroupTwo;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

public final class ButtonPairBinding implements androidx.viewbinding.ViewBinding {
@NonNull
private final ConstraintLayout rootView;

@NonNull
public final MaterialButton primaryButton;

@NonNull
public final MaterialButton secondaryButton;

private ButtonPairBinding(@NonNull ConstraintLayout rootView,
    @NonNull MaterialButton primaryButton, @NonNull MaterialButton secondaryButton) {
  this.rootView = rootView;
  this.primaryButton = primaryButton;
  this.secondaryButton = secondaryButton;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
  return rootView;
}

@NonNull
public static ButtonPairBinding bind(@NonNull View rootView) {
  // Holds the id being looked up, so a missing view can be reported by name.
  int id;
  missingId: {
    // The primary button is looked up under the id named actionButton. ProfileHeaderBinding uses
    // the same id for its own button, so the ids alone do not tell the two layouts apart.
    id = ResIdsGroupTwo.actionButton;
    MaterialButton primaryButton = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (primaryButton == null) {
      break missingId;
    }

    id = ResIdsGroupTwo.secondaryButton;
    MaterialButton secondaryButton = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (secondaryButton == null) {
      break missingId;
    }

    return new ButtonPairBinding((ConstraintLayout) rootView, primaryButton, secondaryButton);
  }
  // Reached only through a break, so id holds the first id that came back null. getResourceName
  // turns it into the package:type/name form for the message.
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}

/*
 * Binds a ConstraintLayout-rooted panel holding a nested profile header and ten MaterialButtons.
 * bind first finds the header view and binds it through ProfileHeaderBinding, then resolves the
 * ten buttons in order. It builds the holder only once all of them are present. A missing view
 * anywhere stops the process with a NullPointerException naming one id, and that id may come from
 * the nested header rather than from this layout.
 */
package app.ui.binding;

import app.res.ResIdsGroupTwo;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

public final class PanelButtonsBinding implements androidx.viewbinding.ViewBinding {
@NonNull
private final ConstraintLayout rootView;

/**
 * A full binding of the included header, not a bare view; its own fields reach the header's
 * children.
 */
@NonNull
public final ProfileHeaderBinding profileHeader;

@NonNull
public final MaterialButton firstButton;

@NonNull
public final MaterialButton secondButton;

@NonNull
public final MaterialButton thirdButton;

@NonNull
public final MaterialButton fourthButton;

@NonNull
public final MaterialButton fifthButton;

@NonNull
public final MaterialButton sixthButton;

@NonNull
public final MaterialButton seventhButton;

@NonNull
public final MaterialButton eighthButton;

@NonNull
public final MaterialButton ninthButton;

@NonNull
public final MaterialButton tenthButton;

private PanelButtonsBinding(@NonNull ConstraintLayout rootView,
    @NonNull ProfileHeaderBinding profileHeader, @NonNull MaterialButton firstButton,
    @NonNull MaterialButton secondButton, @NonNull MaterialButton thirdButton,
    @NonNull MaterialButton fourthButton, @NonNull MaterialButton fifthButton,
    @NonNull MaterialButton sixthButton, @NonNull MaterialButton seventhButton,
    @NonNull MaterialButton eighthButton, @NonNull MaterialButton ninthButton,
    @NonNull MaterialButton tenthButton) {
  this.rootView = rootView;
  this.profileHeader = profileHeader;
  this.firstButton = firstButton;
  this.secondButton = secondButton;
  this.thirdButton = thirdButton;
  this.fourthButton = fourthButton;
  this.fifthButton = fifthButton;
  this.sixthButton = sixthButton;
  this.seventhButton = seventhButton;
  this.eighthButton = eighthButton;
  this.ninthButton = ninthButton;
  this.tenthButton = tenthButton;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
  return rootView;
}

/**
 * The header is resolved before any button, so problems inside the header surface ahead of missing
 * buttons.
 */
@NonNull
public static PanelButtonsBinding bind(@NonNull View rootView) {
  // Holds the id being looked up, so a missing view can be reported by name.
  int id;
  missingId: {
    id = ResIdsGroupTwo.profileHeader;
    // Only the header's root is looked up here; its children are checked by the nested bind below.
    View profileHeaderView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (profileHeaderView == null) {
      break missingId;
    }
    // ProfileHeaderBinding.bind runs its own lookups and throws its own NullPointerException for a
    // missing child there, before any button is checked. That exception passes through unchanged,
    // so its message names the header's child id. The nested bind also casts the header view to
    // FrameLayout first, so a header of another class fails with ClassCastException.
    ProfileHeaderBinding profileHeader = ProfileHeaderBinding.bind(profileHeaderView);

    // Each button from here follows the same pattern: set id, look up, break on null. id must be
    // assigned before each lookup, or a failure reports the wrong name.
    id = ResIdsGroupTwo.firstPanelButton;
    MaterialButton firstButton = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (firstButton == null) {
      break missingId;
    }

    id = ResIdsGroupTwo.secondPanelButton;
    MaterialButton secondButton = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (secondButton == null) {
      break missingId;
    }

    id = ResIdsGroupTwo.thirdPanelButton;
    MaterialButton thirdButton = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (thirdButton == null) {
      break missingId;
    }

    id = ResIdsGroupTwo.fourthPanelButton;
    MaterialButton fourthButton = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (fourthButton == null) {
      break missingId;
    }

    id = ResIdsGroupTwo.fifthPanelButton;
    MaterialButton fifthButton = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (fifthButton == null) {
      break missingId;
    }

    id = ResIdsGroupTwo.sixthPanelButton;
    MaterialButton sixthButton = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (sixthButton == null) {
      break missingId;
    }

    id = ResIdsGroupTwo.seventhPanelButton;
    MaterialButton seventhButton = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (seventhButton == null) {
      break missingId;
    }

    id = ResIdsGroupTwo.eighthPanelButton;
    MaterialButton eighthButton = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (eighthButton == null) {
      break missingId;
    }

    id = ResIdsGroupTwo.ninthPanelButton;
    MaterialButton ninthButton = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (ninthButton == null) {
      break missingId;
    }

    // The tenth button is the last check. For example, with only it and the third absent, the
    // message names the third button's id, since the third is checked earlier.
    id = ResIdsGroupTwo.tenthPanelButton;
    MaterialButton tenthButton = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (tenthButton == null) {
      break missingId;
    }

    // The root cast happens only after the header and every button are bound.
    return new PanelButtonsBinding((ConstraintLayout) rootView, profileHeader, firstButton,
        secondButton, thirdButton, fourthButton, fifthButton, sixthButton, seventhButton,
        eighthButton, ninthButton, tenthButton);
  }
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}

/*
 * Binds a ConstraintLayout-rooted view holding a single MaterialCheckBox, giving callers the root
 * and the check box as typed fields.
 */
package app.ui.binding;

import app.res.ResIdsGroupTwo;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.checkbox.MaterialCheckBox;

public final class CheckBoxRowBinding implements androidx.viewbinding.ViewBinding {
@NonNull
private final ConstraintLayout rootView;

@NonNull
public final MaterialCheckBox checkBox;

private CheckBoxRowBinding(@NonNull ConstraintLayout rootView,
    @NonNull MaterialCheckBox checkBox) {
  this.rootView = rootView;
  this.checkBox = checkBox;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
  return rootView;
}

/**
 * With one child, the labeled block has one exit. Either the check box is found and the holder is
 * returned, or its id names the missing view in the NullPointerException. The root cast comes
 * after the lookup, so a root that is not a ConstraintLayout yields ClassCastException.
 */
@NonNull
public static CheckBoxRowBinding bind(@NonNull View rootView) {
  // Holds the id being looked up, so a missing view can be reported by name.
  int id;
  missingId: {
    id = ResIdsGroupTwo.checkBox;
    MaterialCheckBox checkBox = (MaterialCheckBox) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (checkBox == null) {
      break missingId;
    }

    return new CheckBoxRowBinding((ConstraintLayout) rootView, checkBox);
  }
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}

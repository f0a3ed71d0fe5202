/*
 * Wraps an inflated row whose root is a LinearLayout and exposes its button, divider and label as
 * typed fields. Callers pass an already-inflated view to bind. bind looks up each child by id and
 * builds the holder only once all three are found. There is no inflate method here, so the view
 * must be inflated elsewhere.
 */
package app.ui.binding;

import app.res.ResIdsGroupTwo;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;

public final class ActionRowBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView label;

  private ActionRowBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton actionButton,
      @NonNull View divider, @NonNull TextView label) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.divider = divider;
    this.label = label;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up children in a fixed order: button, divider, label. The first one not found ends the
   * labeled block, and its id is turned into a resource name for the exception, so only the first
   * missing view is ever reported.
   */
  @NonNull
  public static ActionRowBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so a missing view can be reported by name.
    int id;
    missingId: {
      id = ResIdsGroupTwo.rowActionButton;
      // A view found under this id but of another class fails this cast with ClassCastException
      // rather than the missing-view exception.
      MaterialButton actionButton = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ResIdsGroupTwo.divider;
      View divider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ResIdsGroupTwo.rowLabel;
      TextView label = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The root is cast only here, after every child is found, so a root that is not a
      // LinearLayout surfaces as ClassCastException.
      return new ActionRowBinding((LinearLayout) rootView, actionButton, divider, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

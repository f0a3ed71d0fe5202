/*
 * Binds a LinearLayout-rooted view that holds a ComposeView, an ErrorCardView and a divider. bind
 * resolves them in that order from a view inflated elsewhere and fails on the first one not found.
 */
package app.ui.binding;

import app.res.ResIdsGroupTwo;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;

import de.obberix.myphotos.common.error.ErrorCardView;

public final class ErrorComposeBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final ErrorCardView errorCard;

  @NonNull
  public final View divider;

  private ErrorComposeBinding(@NonNull LinearLayout rootView, @NonNull ComposeView composeView,
      @NonNull ErrorCardView errorCard, @NonNull View divider) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.errorCard = errorCard;
    this.divider = divider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * id is reassigned before each lookup, so the break path reports the right name. The order of
   * the lookups matters only for which id the exception names when several views are absent.
   */
  @NonNull
  public static ErrorComposeBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so a missing view can be reported by name.
    int id;
    missingId: {
      id = ResIdsGroupTwo.composeView;
      ComposeView composeView = (ComposeView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = ResIdsGroupTwo.errorCard;
      ErrorCardView errorCard = (ErrorCardView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (errorCard == null) {
        break missingId;
      }

      // Uses the same divider id as ActionRowBinding, HeaderRowBinding and TitleRowBinding. In a
      // layout with more than one view carrying that id, only one of them is bound.
      id = ResIdsGroupTwo.divider;
      View divider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      return new ErrorComposeBinding((LinearLayout) rootView, composeView, errorCard, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates or binds the main screen: a FrameLayout root containing the app bar, drawer, lightbox,
 * info panel, fragment container, navigation view, toolbar, transfer view and overlay frame. Both
 * inflate overloads end in bind, which resolves the nine children in a fixed order. It returns a
 * holder with ten typed fields, since contentFrame is the root itself. The first child not found
 * stops the lookup and is reported by resource name in a NullPointerException. A view of the wrong
 * class at any id raises ClassCastException at its cast instead.
 */
package app.ui.binding;

import app.res.ResIdsGroupTwo;
import app.res.ResIdsGroupFour;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;

import de.obberix.myphotos.feature.lightbox.LightboxView;
import de.obberix.myphotos.feature.transfer.TransferView;

public final class MainScreenBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Holds the root FrameLayout, not a child. bind passes the cast root here, so contentFrame and
   * getRoot() are the same object.
   */
  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LightboxView lightbox;

  @NonNull
  public final LinearLayout infoPanel;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final NavigationView navigationView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TransferView transferView;

  @NonNull
  public final FrameLayout overlayFrame;

  private MainScreenBinding(@NonNull FrameLayout rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull FrameLayout contentFrame, @NonNull DrawerLayout drawerLayout,
      @NonNull LightboxView lightbox, @NonNull LinearLayout infoPanel,
      @NonNull FragmentContainerView fragmentContainer, @NonNull NavigationView navigationView,
      @NonNull Toolbar toolbar, @NonNull TransferView transferView,
      @NonNull FrameLayout overlayFrame) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.contentFrame = contentFrame;
    this.drawerLayout = drawerLayout;
    this.lightbox = lightbox;
    this.infoPanel = infoPanel;
    this.fragmentContainer = fragmentContainer;
    this.navigationView = navigationView;
    this.toolbar = toolbar;
    this.transferView = transferView;
    this.overlayFrame = overlayFrame;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainScreenBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root for bind. The parent, when
    // given, only supplies layout params until it is attached below.
    View root = inflater.inflate(ResIdsGroupFour.mainScreen, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainScreenBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so a missing view can be reported by name.
    int id;
    missingId: {
      id = ResIdsGroupTwo.appBarLayout;
      AppBarLayout appBarLayout = (AppBarLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // Cast after the app bar lookup. A missing app bar is reported first; otherwise a root that
      // is not a FrameLayout fails here, before the drawer is searched.
      FrameLayout view = (FrameLayout) rootView;

      id = ResIdsGroupTwo.drawerLayout;
      DrawerLayout drawerLayout = (DrawerLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = ResIdsGroupTwo.lightbox;
      LightboxView lightbox = (LightboxView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (lightbox == null) {
        break missingId;
      }

      id = ResIdsGroupTwo.infoPanel;
      LinearLayout infoPanel = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (infoPanel == null) {
        break missingId;
      }

      id = ResIdsGroupTwo.fragmentContainer;
      FragmentContainerView fragmentContainer = (FragmentContainerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = ResIdsGroupTwo.navigationView;
      NavigationView navigationView = (NavigationView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      id = ResIdsGroupTwo.toolbar;
      Toolbar toolbar = (Toolbar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ResIdsGroupTwo.transferView;
      TransferView transferView = (TransferView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (transferView == null) {
        break missingId;
      }

      // Last lookup. When several views are absent, the exception names only the earliest in this
      // sequence, so a missing overlay frame is reported only once everything above it resolves.
      id = ResIdsGroupTwo.overlayFrame;
      FrameLayout overlayFrame = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (overlayFrame == null) {
        break missingId;
      }

      // view fills contentFrame, and the same root, cast again, fills rootView.
      return new MainScreenBinding((FrameLayout) rootView, appBarLayout, view, drawerLayout, lightbox,
          infoPanel, fragmentContainer, navigationView, toolbar, transferView, overlayFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

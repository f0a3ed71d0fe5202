/*
 * Binds a viewer layout with a FrameLayout root and exposes sixteen children as typed public
 * fields. They are a floating action button, eight ImageButton fields, three layout containers, a
 * RecyclerView, a Media3 PlayerView, a RatingView and a CoordinatorLayout. Unlike the inflate
 * methods of the other two-argument bindings, inflate here creates the layout without attaching
 * it. It adds the new root to parent only when asked, then binds that new root rather than the
 * parent. bind checks the children one by one through BindingViews.findChild and fails with the
 * first missing id.
 */
package app.ui.binding;

import app.res.ResIdsGroupTwo;
import app.res.ResIdsGroupFour;

import bindingcore.BindingViews;
import bindingcore.LayoutBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.obberix.myphotos.common.RatingView;

public final class ViewerBinding implements LayoutBinding {
    /**
     * This is the layout's own top-level view, cast to FrameLayout in bind.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FloatingActionButton addButton;

    @NonNull
    public final ImageButton backButton;

    @NonNull
    public final ImageButton bottomBack;

    @NonNull
    public final ImageButton bottomDelete;

    @NonNull
    public final ImageButton bottomMore;

    @NonNull
    public final ImageButton bottomShare;

    @NonNull
    public final ImageButton favoriteButton;

    @NonNull
    public final ImageButton infoButton;

    @NonNull
    public final FrameLayout bottomToolbar;

    @NonNull
    public final ConstraintLayout controlsContainer;

    @NonNull
    public final RecyclerView filmstrip;

    @NonNull
    public final ImageButton modifyButton;

    @NonNull
    public final FrameLayout playerContainer;

    @NonNull
    public final PlayerView playerView;

    @NonNull
    public final RatingView ratingView;

    @NonNull
    public final CoordinatorLayout snackbarHost;

    /**
     * The parameters follow the lookup order in bind, and that order happens to match the field
     * declaration order here.
     */
    private ViewerBinding(@NonNull FrameLayout rootView, @NonNull FloatingActionButton addButton,
        @NonNull ImageButton backButton, @NonNull ImageButton bottomBack,
        @NonNull ImageButton bottomDelete, @NonNull ImageButton bottomMore,
        @NonNull ImageButton bottomShare, @NonNull ImageButton favoriteButton,
        @NonNull ImageButton infoButton, @NonNull FrameLayout bottomToolbar,
        @NonNull ConstraintLayout controlsContainer, @NonNull RecyclerView filmstrip,
        @NonNull ImageButton modifyButton, @NonNull FrameLayout playerContainer,
        @NonNull PlayerView playerView, @NonNull RatingView ratingView,
        @NonNull CoordinatorLayout snackbarHost) {
        this.rootView = rootView;
        this.addButton = addButton;
        this.backButton = backButton;
        this.bottomBack = bottomBack;
        this.bottomDelete = bottomDelete;
        this.bottomMore = bottomMore;
        this.bottomShare = bottomShare;
        this.favoriteButton = favoriteButton;
        this.infoButton = infoButton;
        this.bottomToolbar = bottomToolbar;
        this.controlsContainer = controlsContainer;
        this.filmstrip = filmstrip;
        this.modifyButton = modifyButton;
        this.playerContainer = playerContainer;
        this.playerView = playerView;
        this.ratingView = ratingView;
        this.snackbarHost = snackbarHost;
    }

    @NonNull
    public static ViewerBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
        boolean attachToParent) {
        // With attachToRoot false, parent only supplies layout parameters, and the returned view
        // is the layout's own root rather than parent.
        View root = inflater.inflate(ResIdsGroupFour.viewer, parent, false);
        // Adding the view after inflation keeps the returned root separate from parent, so bind
        // below always receives the inflated layout's root.
        if (attachToParent) {
            parent.addView(root);
        }
        // The inflated root is bound rather than parent, so the lookups search only this layout's
        // own views.
        return bind(root);
    }

    @NonNull
    public static ViewerBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one leaves the block with its id.
        int id;
        missingId: {
            // The floating action button comes first in the lookup order, so its id is the one
            // reported when everything is missing.
            id = ResIdsGroupTwo.addButton;
            FloatingActionButton addButton = (FloatingActionButton) BindingViews.findChild(rootView, id);
            if (addButton == null) {
                break missingId;
            }

            // The back button is found under the id named title, so the layout must give that
            // ImageButton this id.
            id = ResIdsGroupTwo.title;
            ImageButton backButton = (ImageButton) BindingViews.findChild(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = ResIdsGroupTwo.bottomBack;
            ImageButton bottomBack = (ImageButton) BindingViews.findChild(rootView, id);
            if (bottomBack == null) {
                break missingId;
            }

            id = ResIdsGroupTwo.bottomDelete;
            ImageButton bottomDelete = (ImageButton) BindingViews.findChild(rootView, id);
            if (bottomDelete == null) {
                break missingId;
            }

            id = ResIdsGroupTwo.bottomMore;
            ImageButton bottomMore = (ImageButton) BindingViews.findChild(rootView, id);
            if (bottomMore == null) {
                break missingId;
            }

            id = ResIdsGroupTwo.bottomShare;
            ImageButton bottomShare = (ImageButton) BindingViews.findChild(rootView, id);
            if (bottomShare == null) {
                break missingId;
            }

            id = ResIdsGroupTwo.favoriteButton;
            ImageButton favoriteButton = (ImageButton) BindingViews.findChild(rootView, id);
            if (favoriteButton == null) {
                break missingId;
            }

            id = ResIdsGroupTwo.infoButton;
            ImageButton infoButton = (ImageButton) BindingViews.findChild(rootView, id);
            if (infoButton == null) {
                break missingId;
            }

            id = ResIdsGroupTwo.bottomToolbar;
            // The bottom toolbar must be a FrameLayout, and the controls container on the next
            // lookup a ConstraintLayout; a different class fails the cast.
            FrameLayout bottomToolbar = (FrameLayout) BindingViews.findChild(rootView, id);
            if (bottomToolbar == null) {
                break missingId;
            }

            id = ResIdsGroupTwo.controlsContainer;
            ConstraintLayout controlsContainer = (ConstraintLayout) BindingViews.findChild(rootView, id);
            if (controlsContainer == null) {
                break missingId;
            }

            id = ResIdsGroupTwo.filmstrip;
            // The filmstrip must be a RecyclerView or a subclass of it for this cast to hold.
            RecyclerView filmstrip = (RecyclerView) BindingViews.findChild(rootView, id);
            if (filmstrip == null) {
                break missingId;
            }

            id = ResIdsGroupTwo.modifyButton;
            ImageButton modifyButton = (ImageButton) BindingViews.findChild(rootView, id);
            if (modifyButton == null) {
                break missingId;
            }

            id = ResIdsGroupTwo.playerContainer;
            FrameLayout playerContainer = (FrameLayout) BindingViews.findChild(rootView, id);
            if (playerContainer == null) {
                break missingId;
            }

            id = ResIdsGroupTwo.playerView;
            // The player view is the androidx Media3 PlayerView. The layout must use that class or
            // a subclass, or the cast throws.
            PlayerView playerView = (PlayerView) BindingViews.findChild(rootView, id);
            if (playerView == null) {
                break missingId;
            }

            id = ResIdsGroupTwo.ratingView;
            // The rating view is a custom view class, checked by the cast against the view found
            // under this id.
            RatingView ratingView = (RatingView) BindingViews.findChild(rootView, id);
            if (ratingView == null) {
                break missingId;
            }

            id = ResIdsGroupTwo.snackbarHost;
            // The CoordinatorLayout is looked up last, so it is reported only when all fifteen
            // earlier children were found.
            CoordinatorLayout snackbarHost = (CoordinatorLayout) BindingViews.findChild(rootView, id);
            if (snackbarHost == null) {
                break missingId;
            }

            // The root is cast to FrameLayout only after all sixteen lookups pass. Passing a view
            // with another root class throws a ClassCastException here.
            return new ViewerBinding((FrameLayout) rootView, addButton, backButton, bottomBack,
                bottomDelete, bottomMore, bottomShare, favoriteButton, infoButton, bottomToolbar,
                controlsContainer, filmstrip, modifyButton, playerContainer, playerView, ratingView,
                snackbarHost);
        }
        // Control arrives here only by break, and id still names the first child that was not
        // found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Wraps a map details screen rooted in a ConstraintLayout: an action button, an error card, a map
 * view, an info text and a details container, each kept in a final field. bind looks up the five
 * ids in order and calls the private constructor only when all are present; otherwise it throws,
 * naming the first missing id.
 */
package app.ui.binding;

import app.res.ResIdsGroupTwo;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.google.android.material.button.MaterialButton;

import de.obberix.myphotos.common.error.ErrorCardView;

public final class MapDetailsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton actionButton;

    @NonNull
    public final ErrorCardView errorCard;

    /**
     * Only the reference is stored; the binding forwards no lifecycle calls, so whoever owns it
     * has to drive this MapView through its lifecycle methods.
     */
    @NonNull
    public final MapView mapView;

    @NonNull
    public final TextView infoText;

    @NonNull
    public final LinearLayout detailsLayout;

    private MapDetailsBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton actionButton, @NonNull ErrorCardView errorCard, @NonNull MapView mapView, @NonNull TextView infoText, @NonNull LinearLayout detailsLayout) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.errorCard = errorCard;
        this.mapView = mapView;
        this.infoText = infoText;
        this.detailsLayout = detailsLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MapDetailsBinding bind(@NonNull View rootView) {
        // Set before each lookup so the exception below can name whichever id was not found.
        int id;
        missingId: {
            id = ResIdsGroupTwo.mapActionButton;
            MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton != null) {
                id = ResIdsGroupTwo.errorCard;
                ErrorCardView errorCard = ViewBindings.findChildViewById(rootView, id);
                if (errorCard != null) {
                    id = ResIdsGroupTwo.mapView;
                    MapView mapView = ViewBindings.findChildViewById(rootView, id);
                    if (mapView != null) {
                        id = ResIdsGroupTwo.infoText;
                        TextView infoText = ViewBindings.findChildViewById(rootView, id);
                        if (infoText != null) {
                            id = ResIdsGroupTwo.detailsLayout;
                            LinearLayout detailsLayout = ViewBindings.findChildViewById(rootView, id);
                            if (detailsLayout != null) {
                                // The root is cast to ConstraintLayout only here, after all five
                                // lookups, so any other root class throws ClassCastException
                                // instead of the missing-view exception.
                                return new MapDetailsBinding((ConstraintLayout) rootView, actionButton, errorCard, mapView, infoText, detailsLayout);
                            }
                        }
                    }
                }
            }
        }
        // getResourceName throws Resources.NotFoundException if id is not a known resource, in
        // which case the NullPointerException below is never built.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

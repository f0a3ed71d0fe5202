/*
 * Binds the views of a PIN entry screen rooted in a ConstraintLayout to eight typed final fields,
 * among them a PinView, a card, a progress bar, an error card, two texts and an inner
 * ConstraintLayout. bind resolves the ids in a fixed order, from the primary button to the footer
 * text, and returns a binding only when every lookup succeeds. A failed lookup ends the search at
 * once, so later ids are never checked and the exception reports only the first missing one.
 */
package app.ui.binding;

import app.res.ResIdsGroupTwo;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chaos.view.PinView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import de.obberix.myphotos.common.ContentLoadingProgressBar;
import de.obberix.myphotos.common.error.ErrorCardView;

public final class PinEntryBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton primaryButton;

    /**
     * A second ConstraintLayout inside the root, distinct from rootView; getRoot returns the outer
     * one, never this.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final ContentLoadingProgressBar progressBar;

    @NonNull
    public final MaterialCardView cardView;

    @NonNull
    public final PinView pinView;

    @NonNull
    public final ErrorCardView errorCard;

    @NonNull
    public final TextView footerText;

    private PinEntryBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton primaryButton, @NonNull ConstraintLayout contentLayout, @NonNull TextView messageText, @NonNull ContentLoadingProgressBar progressBar, @NonNull MaterialCardView cardView, @NonNull PinView pinView, @NonNull ErrorCardView errorCard, @NonNull TextView footerText) {
        this.rootView = rootView;
        this.primaryButton = primaryButton;
        this.contentLayout = contentLayout;
        this.messageText = messageText;
        this.progressBar = progressBar;
        this.cardView = cardView;
        this.pinView = pinView;
        this.errorCard = errorCard;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PinEntryBinding bind(@NonNull View rootView) {
        // Names the lookup in progress, so the error after the labelled block can report it.
        int id;
        missingId: {
            id = ResIdsGroupTwo.pinPrimaryButton;
            MaterialButton primaryButton = ViewBindings.findChildViewById(rootView, id);
            if (primaryButton != null) {
                id = ResIdsGroupTwo.pinContent;
                // Because findChildViewById skips rootView itself, this id has to sit on a
                // descendant; if the root carried it, the lookup would return null and bind would
                // throw.
                ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
                if (contentLayout != null) {
                    id = ResIdsGroupTwo.messageText;
                    TextView messageText = ViewBindings.findChildViewById(rootView, id);
                    if (messageText != null) {
                        id = ResIdsGroupTwo.pinProgressBar;
                        ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
                        if (progressBar != null) {
                            id = ResIdsGroupTwo.cardView;
                            MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
                            if (cardView != null) {
                                id = ResIdsGroupTwo.pinView;
                                // PinView comes from an external library; the assignment casts
                                // whatever view carries this id to that class.
                                PinView pinView = ViewBindings.findChildViewById(rootView, id);
                                if (pinView != null) {
                                    id = ResIdsGroupTwo.errorCard;
                                    ErrorCardView errorCard = ViewBindings.findChildViewById(rootView, id);
                                    if (errorCard != null) {
                                        id = ResIdsGroupTwo.footerText;
                                        TextView footerText = ViewBindings.findChildViewById(rootView, id);
                                        if (footerText != null) {
                                            return new PinEntryBinding((ConstraintLayout) rootView, primaryButton, contentLayout, messageText, progressBar, cardView, pinView, errorCard, footerText);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, with every view present except the footer text, seven lookups succeed and
        // the message names ResIdsGroupTwo.footerText.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

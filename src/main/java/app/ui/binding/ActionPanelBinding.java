/*
 * Holds typed references to the six views of an action panel so callers can reach them without
 * repeated id lookups. inflate adds the layout's views directly into a parent supplied by the
 * caller and then binds that parent, so the parent becomes this binding's root. bind can also be
 * called on its own for a view that is already inflated. Because the constructor is private and
 * bind checks every lookup for null before constructing, a returned binding has a non-null value
 * in each field.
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
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.button.MaterialButton;

public final class ActionPanelBinding implements LayoutBinding {
    /**
     * This is whatever view bind was given; after inflate it is the caller's parent group, not a
     * view created by the inflater.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final MaterialButton actionButton;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final AppCompatImageView iconView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final AppCompatTextView primaryLabel;

    @NonNull
    public final AppCompatTextView secondaryLabel;

    /**
     * Private so that only bind can create instances, after every lookup has passed. The
     * parameters follow bind's lookup order, not the field order.
     */
    private ActionPanelBinding(@NonNull View rootView, @NonNull MaterialButton actionButton,
        @NonNull AppCompatImageView iconView, @NonNull ProgressBar progressBar,
        @NonNull FrameLayout container, @NonNull AppCompatTextView primaryLabel,
        @NonNull AppCompatTextView secondaryLabel) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.container = container;
        this.iconView = iconView;
        this.progressBar = progressBar;
        this.primaryLabel = primaryLabel;
        this.secondaryLabel = secondaryLabel;
    }

    @NonNull
    public static ActionPanelBinding inflate(@NonNull LayoutInflater inflater,
        @NonNull ViewGroup parent) {
        // @NonNull is not enforced at runtime, so this check fails fast and names the argument
        // before inflation touches a null parent.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null root, the two-argument inflate attaches the inflated views to parent, so
        // no separate addView call is needed.
        inflater.inflate(ResIdsGroupFour.actionPanel, parent);
        // Binding parent rather than a fresh child means the lookups search everything under
        // parent, including any views it already held.
        return bind(parent);
    }

    @NonNull
    public static ActionPanelBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one leaves the block with its id.
        int id;
        missingId: {
            id = ResIdsGroupTwo.actionButton;
            MaterialButton actionButton = (MaterialButton) BindingViews.findChild(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = ResIdsGroupTwo.actionIcon;
            AppCompatImageView iconView = (AppCompatImageView) BindingViews.findChild(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = ResIdsGroupTwo.actionProgress;
            ProgressBar progressBar = (ProgressBar) BindingViews.findChild(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = ResIdsGroupTwo.actionContainer;
            FrameLayout container = (FrameLayout) BindingViews.findChild(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = ResIdsGroupTwo.actionPrimaryLabel;
            AppCompatTextView primaryLabel = (AppCompatTextView) BindingViews.findChild(rootView, id);
            if (primaryLabel == null) {
                break missingId;
            }

            id = ResIdsGroupTwo.actionSecondaryLabel;
            AppCompatTextView secondaryLabel = (AppCompatTextView) BindingViews.findChild(rootView, id);
            if (secondaryLabel == null) {
                break missingId;
            }

            return new ActionPanelBinding(rootView, actionButton, iconView, progressBar, container, primaryLabel, secondaryLabel);
        }
        // Control reaches here only through a break, so id still holds the id of the lookup that
        // returned null. getResourceName turns that number into a readable resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

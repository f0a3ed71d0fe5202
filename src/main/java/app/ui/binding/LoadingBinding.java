/*
 * Binds a loading layout made of a progress bar, an icon and a message text. inflate merges the
 * layout into a caller-supplied parent and binds that parent, so the parent becomes the root. bind
 * finds the three children through the androidx ViewBindings helper, in order, and throws on the
 * first one missing. getRoot returns the view passed to bind.
 */
package app.ui.binding;

import app.res.ResIdsGroupTwo;
import app.res.ResIdsGroupFour;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import de.obberix.myphotos.common.ContentLoadingProgressBar;

public final class LoadingBinding implements androidx.viewbinding.ViewBinding {
    /**
     * Typed as a plain View because, after inflate, it is whatever ViewGroup the caller passed as
     * parent.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final ContentLoadingProgressBar progressBar;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView messageView;

    private LoadingBinding(@NonNull View rootView,
        @NonNull ContentLoadingProgressBar progressBar, @NonNull ImageView iconView,
        @NonNull TextView messageView) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.iconView = iconView;
        this.messageView = messageView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LoadingBinding inflate(@NonNull LayoutInflater inflater,
        @NonNull ViewGroup parent) {
        // The annotation alone does not stop a null at runtime, so the check throws with the
        // argument name before inflation is attempted.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the inflated views to a non-null parent, so the
        // following bind finds them under parent.
        inflater.inflate(ResIdsGroupFour.loading, parent);
        return bind(parent);
    }

    @NonNull
    public static LoadingBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one leaves the block with its id.
        int id;
        missingId: {
            id = ResIdsGroupTwo.loadingProgress;
            // The cast requires the layout to declare this exact progress bar class or a subclass;
            // a plain ProgressBar would throw a ClassCastException.
            ContentLoadingProgressBar progressBar = (ContentLoadingProgressBar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = ResIdsGroupTwo.loadingIcon;
            ImageView iconView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = ResIdsGroupTwo.loadingMessage;
            TextView messageView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (messageView == null) {
                break missingId;
            }

            // No cast is applied to rootView, so any view type can be the root here.
            return new LoadingBinding(rootView, progressBar, iconView, messageView);
        }
        // getResourceName turns the failing id into a readable name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

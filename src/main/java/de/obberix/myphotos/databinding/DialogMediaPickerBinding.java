/*
 * Binds a source-chooser sheet from an already inflated root. bind resolves four required text
 * views in a fixed order, and the constructor stores them with the root in final fields that
 * callers read directly. The caller inflates the layout itself and passes its root in, because
 * this class offers only bind.
 */
package de.obberix.myphotos.databinding;

import de.obberix.myphotos.R;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for the "add photos" source chooser: one row per source (device, timeline, camera,
 * device folders), all required.
 */
public final class DialogMediaPickerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView remoteMediaButton;

    @NonNull
    public final TextView captionView;

    @NonNull
    public final TextView descriptionView;

    private DialogMediaPickerBinding(@NonNull LinearLayout rootView, @NonNull TextView titleView,
            @NonNull TextView remoteMediaButton, @NonNull TextView captionView,
            @NonNull TextView descriptionView) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.remoteMediaButton = remoteMediaButton;
        this.captionView = captionView;
        this.descriptionView = descriptionView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Looks the children up in layout order and names the first missing one in the exception.
     */
    @NonNull
    public static DialogMediaPickerBinding bind(@NonNull View rootView) {
        // The labeled block below is left by break as soon as a lookup returns null, leaving id
        // set to that view's id.
        int id;
        missingId: {
            id = R.id.titleView;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.remoteMediaButton;
            TextView remoteMediaButton = ViewBindings.findChildViewById(rootView, id);
            if (remoteMediaButton == null) {
                break missingId;
            }

            id = R.id.captionView;
            TextView captionView = ViewBindings.findChildViewById(rootView, id);
            if (captionView == null) {
                break missingId;
            }

            id = R.id.descriptionView;
            TextView descriptionView = ViewBindings.findChildViewById(rootView, id);
            if (descriptionView == null) {
                break missingId;
            }

            // Reached only when all four lookups succeeded. The root must be a LinearLayout, or
            // the cast throws ClassCastException.
            return new DialogMediaPickerBinding((LinearLayout) rootView, titleView, remoteMediaButton,
                    captionView, descriptionView);
        }
        // For example, with titleView present but remoteMediaButton absent, id is
        // R.id.remoteMediaButton. getResourceName turns it into its package:type/entry name for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

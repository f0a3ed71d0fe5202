/*
 * Holds typed references to the views of a sharing-progress sheet. inflate creates the layout,
 * optionally attaches it and delegates to bind. bind finds the title, the progress bar and the
 * button in that order and fails on the first missing one, so a successfully built binding always
 * has all three fields set.
 */
package de.obberix.myphotos.databinding;

import de.obberix.myphotos.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for the sheet shown while a media file is prepared for sharing: a title, a progress bar
 * and the cancel button, all required.
 */
public final class DialogShareMediaDownloadBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final ProgressBar progressView;

    @NonNull
    public final Button actionButton;

    private DialogShareMediaDownloadBinding(@NonNull LinearLayout rootView, @NonNull TextView titleView,
            @NonNull ProgressBar progressView, @NonNull Button actionButton) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.progressView = progressView;
        this.actionButton = actionButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogShareMediaDownloadBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToParent false lets the inflater apply the parent's layout
        // parameters without adding the root. The view is added below only when requested, and
        // bind runs in both cases.
        View root = inflater.inflate(R.layout.dialog_share_media_download, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks the children up in layout order and names the first missing one in the exception.
     */
    @NonNull
    public static DialogShareMediaDownloadBinding bind(@NonNull View rootView) {
        // Tracks the id of the current lookup so the error after the block can name it.
        int id;
        missingId: {
            id = R.id.titleView;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.progressView;
            ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
            if (progressView == null) {
                break missingId;
            }

            id = R.id.actionButton;
            Button actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a LinearLayout.
            return new DialogShareMediaDownloadBinding((LinearLayout) rootView, titleView, progressView,
                    actionButton);
        }
        // With progressView absent, for example, the break leaves id as R.id.progressView, and its
        // resource name ends up in the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

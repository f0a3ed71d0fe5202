/*
 * Holds the five required children of the transfer bar under a ConstraintLayout root. inflate
 * builds the layout without attaching it, adds it to parent on request, and passes it to bind.
 * bind tries each ID in a fixed order and stops at the first absent one, throwing a
 * NullPointerException whose message carries that ID's resource name.
 */
package databinding;

import de.obberix.myphotos.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

/**
 * Binding for the transfer bar: progress, status icon, two labels and an action button, all
 * required.
 */
public final class ViewTransferBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ProgressBar transferProgress;

    @NonNull
    public final ImageView transferIcon;

    @NonNull
    public final TextView secondaryLabel;

    @NonNull
    public final TextView transferSubTitle;

    @NonNull
    public final MaterialButton transferActionButton;

    /**
     * Private; only bind calls it, with all five views already found.
     */
    private ViewTransferBinding(@NonNull ConstraintLayout rootView,
            @NonNull ProgressBar transferProgress, @NonNull ImageView transferIcon,
            @NonNull TextView secondaryLabel, @NonNull TextView transferSubTitle,
            @NonNull MaterialButton transferActionButton) {
        this.rootView = rootView;
        this.transferProgress = transferProgress;
        this.transferIcon = transferIcon;
        this.secondaryLabel = secondaryLabel;
        this.transferSubTitle = transferSubTitle;
        this.transferActionButton = transferActionButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewTransferBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater create layout params suited to
        // the parent without adding the view.
        View root = inflater.inflate(R.layout.view_transfer, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks the children up in layout order and names the first missing one in the exception.
     */
    @NonNull
    public static ViewTransferBinding bind(@NonNull View rootView) {
        // id is set before each lookup and not after a failure, so the throw below names the first
        // missing view; e.g. a layout without secondaryLabel fails after transferProgress and
        // transferIcon resolve and names secondaryLabel, even if transferSubTitle is also missing.
        int id;
        missingId: {
            id = R.id.transferProgress;
            ProgressBar transferProgress = ViewBindings.findChildViewById(rootView, id);
            if (transferProgress == null) {
                break missingId;
            }

            id = R.id.transferIcon;
            ImageView transferIcon = ViewBindings.findChildViewById(rootView, id);
            if (transferIcon == null) {
                break missingId;
            }

            // secondaryLabel and transferSubTitle are both TextViews, each under its own ID.
            id = R.id.secondaryLabel;
            TextView secondaryLabel = ViewBindings.findChildViewById(rootView, id);
            if (secondaryLabel == null) {
                break missingId;
            }

            id = R.id.transferSubTitle;
            TextView transferSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (transferSubTitle == null) {
                break missingId;
            }

            id = R.id.transferActionButton;
            MaterialButton transferActionButton = ViewBindings.findChildViewById(rootView, id);
            if (transferActionButton == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout or this cast throws ClassCastException.
            return new ViewTransferBinding((ConstraintLayout) rootView, transferProgress,
                    transferIcon, secondaryLabel, transferSubTitle, transferActionButton);
        }
        // getResourceName returns the package:type/entry form; an ID these resources do not know
        // makes it throw Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

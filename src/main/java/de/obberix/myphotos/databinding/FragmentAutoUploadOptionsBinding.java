/*
 * Wraps an inflated options screen whose only required child is a ComposeView. bind finds it under
 * the root and returns a binding holding both, with getRoot returning the root as a LinearLayout.
 */
package de.obberix.myphotos.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obberix.myphotos.R;

/**
 * Binding for fragment_auto_upload_options: a LinearLayout root with the composeView.
 */
public final class FragmentAutoUploadOptionsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ComposeView composeView;

    private FragmentAutoUploadOptionsBinding(@NonNull LinearLayout rootView, @NonNull ComposeView composeView) {
        this.rootView = rootView;
        this.composeView = composeView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAutoUploadOptionsBinding bind(@NonNull View rootView) {
        ComposeView composeView = ViewBindings.findChildViewById(rootView, R.id.composeView);
        // If the ComposeView is absent, no binding is created, and the NullPointerException
        // message carries the id's resource name.
        if (composeView == null) {
            String missingId = rootView.getResources().getResourceName(R.id.composeView);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // This cast throws ClassCastException if the root is not a LinearLayout.
        return new FragmentAutoUploadOptionsBinding((LinearLayout) rootView, composeView);
    }
}

/*
 * Binds an inflated screen layout whose content is a single ComposeView. bind finds it under the
 * root and pairs it with the root, so callers can set Compose content on aboutView.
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
 * Binding for fragment_about: a LinearLayout root with the aboutView.
 */
public final class FragmentAboutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ComposeView aboutView;

    private FragmentAboutBinding(@NonNull LinearLayout rootView, @NonNull ComposeView aboutView) {
        this.rootView = rootView;
        this.aboutView = aboutView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAboutBinding bind(@NonNull View rootView) {
        ComposeView aboutView = ViewBindings.findChildViewById(rootView, R.id.aboutView);
        // Without the ComposeView no binding is created, and the NullPointerException names the id
        // by its resource name.
        if (aboutView == null) {
            String missingId = rootView.getResources().getResourceName(R.id.aboutView);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast requires the root to be a LinearLayout.
        return new FragmentAboutBinding((LinearLayout) rootView, aboutView);
    }
}

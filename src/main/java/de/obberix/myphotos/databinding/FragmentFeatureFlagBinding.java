/*
 * Wraps an already inflated view as the feature-flag screen's binding; bind casts the given root
 * to ComposeView, so a root of any other type throws ClassCastException.
 */
package de.obberix.myphotos.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for fragment_feature_flag: the root is the featureFlagMenu ComposeView.
 */
public final class FragmentFeatureFlagBinding implements ViewBinding {
    @NonNull
    private final ComposeView rootView;

    @NonNull
    public final ComposeView featureFlagMenu;

    private FragmentFeatureFlagBinding(@NonNull ComposeView rootView) {
        this.rootView = rootView;
        // The menu is the root itself, not a child, so there is no lookup that could miss.
        this.featureFlagMenu = rootView;
    }

    @Override
    @NonNull
    public ComposeView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFeatureFlagBinding bind(@NonNull View rootView) {
        return new FragmentFeatureFlagBinding((ComposeView) rootView);
    }
}

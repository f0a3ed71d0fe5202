package de.obberix.myphotos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.obberix.myphotos.R;

/**
 * Binding for view_lightbox: the pager of the lightbox, its player and its controls. LightboxView
 * looks its children up by id itself, so only the root is bound.
 */
public final class ViewLightboxBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private ViewLightboxBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewLightboxBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_lightbox, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewLightboxBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new ViewLightboxBinding((FrameLayout) rootView);
    }
}

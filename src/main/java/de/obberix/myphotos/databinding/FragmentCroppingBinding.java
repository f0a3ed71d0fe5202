/*
 * Binds a cropping screen: bind finds the CropImageView under an inflated FrameLayout root and
 * keeps both in a binding.
 */
package de.obberix.myphotos.databinding;

import de.obberix.myphotos.R;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.canhub.cropper.CropImageView;

/**
 * Binding for the cropping screen: the crop view.
 */
public final class FragmentCroppingBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final CropImageView cropImage;

    private FragmentCroppingBinding(@NonNull FrameLayout rootView, @NonNull CropImageView cropImage) {
        this.rootView = rootView;
        this.cropImage = cropImage;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCroppingBinding bind(@NonNull View rootView) {
        CropImageView cropImage = ViewBindings.findChildViewById(rootView, R.id.cropImage);
        if (cropImage == null) {
            // The message here is fixed text with the id's field name, not a resource name looked
            // up at run time.
            throw new NullPointerException("Missing required view with ID: cropImage");
        }
        // The root must be a FrameLayout, or this cast throws ClassCastException.
        return new FragmentCroppingBinding((FrameLayout) rootView, cropImage);
    }
}

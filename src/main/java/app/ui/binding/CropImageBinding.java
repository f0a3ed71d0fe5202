/*
 * Binds a layout whose root is a ConstraintLayout to the CropImageView found under
 * ResIdsGroupTwo.cropImage, keeping both as final references for the binding's lifetime.
 */
package app.ui.binding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.View;

import app.res.ResIdsGroupTwo;

import com.canhub.cropper.CropImageView;

public final class CropImageBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final CropImageView cropImage;

    private CropImageBinding(@NonNull ConstraintLayout root, @NonNull CropImageView cropImage) {
        this.root = root;
        this.cropImage = cropImage;
    }

    @NonNull
    public static CropImageBinding bind(@NonNull View view) {
        int id = ResIdsGroupTwo.cropImage;
        CropImageView cropImage = ViewBindings.findChildViewById(view, id);
        if (cropImage == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(id));
        }
        // The root cast comes after the child lookup, so a missing crop view is reported before a
        // wrong root type, which raises ClassCastException instead of the NullPointerException
        // above.
        return new CropImageBinding((ConstraintLayout) view, cropImage);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
